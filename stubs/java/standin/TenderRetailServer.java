/*
 * Stand-in for the TR payment server (and its PIN pad), written for this project from what the
 * plug-in sends and parses. It is not the real server: it answers the plug-in's requests by a few
 * plain rules computed from each request and keeps its state in memory only.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small TCP server on 127.0.0.1 that answers the plug-in's TR requests.
 * <p>
 * Per connection: read the request (it has no terminator, so reading stops when no byte comes
 * for a short while); an unknown terminal id gets a NAK and the connection is closed; else ACK,
 * read the client's ACK, send the response, read the client's last ACK, close.
 * <p>
 * Response: {@code STX answer FS FS receiptInfo FS FS receiptText ETX}, where the answer is 95
 * fixed characters, the receipt info {@code KEY:VALUE} pairs and the receipt text lines, both
 * joined by CR LF.
 */
public class TenderRetailServer {

    // ---- protocol bytes and timing ----
    private static final int STX = 2;
    private static final int ETX = 3;
    private static final int ACK = 6;
    private static final int NAK = 21;
    private static final int FS = 28;
    private static final String CRLF = "\r\n";
    private static final String LOCAL_HOST = "127.0.0.1";
    /** Reading the request stops when no byte came for this long (after at least one byte). */
    private static final int QUIET_MILLIS = 200;
    /** Reading the request gives up after this long. */
    private static final int REQUEST_TIMEOUT_MILLIS = 5000;
    /** How long to wait for each of the client's ACK bytes. */
    private static final int ACK_TIMEOUT_MILLIS = 5000;
    /** How long {@link #close()} waits for the accept thread. */
    private static final int CLOSE_WAIT_MILLIS = 1000;
    private static final int END_OF_STREAM = -1;
    private static final int TIMED_OUT = -2;

    // ---- answer layout ----
    private static final int ANSWER_LENGTH = 95;
    private static final int DISPLAY_LENGTH = 40;
    private static final int ISO_LENGTH = 3;
    private static final char ANSWER_APPROVED = 'A';
    private static final char ANSWER_DECLINED = 'D';

    // ---- request field positions (start, length) ----
    private static final int TYPE_START = 0;
    private static final int TYPE_LENGTH = 2;
    private static final int CARD_START = 3;
    private static final int CARD_LENGTH = 40;
    private static final int EXPIRY_START = 43;
    private static final int EXPIRY_LENGTH = 4;
    private static final int AMOUNT_START = 47;
    private static final int AMOUNT_LENGTH = 10;
    private static final int TERMINAL_START = 69;
    private static final int TERMINAL_LENGTH = 12;
    private static final int AUTH_START = 81;
    private static final int AUTH_LENGTH = 10;
    private static final int MICR_START = 106;
    private static final int MICR_LENGTH = 36;
    private static final int LICENCE_START = 142;
    private static final int LICENCE_LENGTH = 24;
    /** A full check request is this long; shorter requests are padded with spaces to it. */
    private static final int FULL_REQUEST_LENGTH = 197;
    private static final char TRACK2_SEPARATOR = '=';
    private static final char TRACK2_START_SENTINEL = ';';

    // ---- request types ----
    private static final String PURCHASE = "00";
    private static final String DEBIT_PURCHASE = "01";
    private static final String PURCHASE_CORRECTION = "30";
    private static final String DEBIT_PURCHASE_CORRECTION = "31";
    private static final String REFUND = "40";
    private static final String DEBIT_REFUND = "41";
    private static final String REFUND_CORRECTION = "50";
    private static final String DEBIT_REFUND_CORRECTION = "51";
    private static final String OFFLINE_PURCHASE = "K0";
    private static final String OFFLINE_PURCHASE_CORRECTION = "B0";
    private static final String OFFLINE_REFUND = "C0";
    private static final String OFFLINE_REFUND_CORRECTION = "D0";
    private static final String CHECK = "05";
    private static final String CLOSE_BATCH = "TS";
    private static final String CLEAR_SAF = "SC";
    private static final String INITIALIZE_PIN_PAD = "TI";
    /** Card request types end in this for credit ... */
    private static final char CREDIT_FAMILY = '0';
    /** ... and in this for debit. */
    private static final char DEBIT_FAMILY = '1';

    // ---- result codes (the char values are the decimal codes sent) ----
    private static final char DECLINED = '0';
    private static final char APPROVED = '1';
    private static final char APPROVED_OFFLINE = '2';
    private static final char INVALID_AMOUNT = 'C';
    private static final char INVALID_EXP_DATE = 'E';
    private static final char INVALID_CARD = 'F';
    private static final char INVALID_CARD_NBR_FOR_VOID = 'H';
    private static final char FID_MISSING = 'L';
    private static final char INVALID_TRAN_TYPE = 'P';
    private static final char NO_SAF_RECORDS = 'n';

    // ---- rules ----
    /** Online purchases above this amount are declined; offline ones carry a phoned authorization. */
    private static final BigDecimal PURCHASE_LIMIT = new BigDecimal("5000.00");
    /** The PIN pad's test card for credit requests that came without card data (Luhn-valid). */
    private static final String PIN_PAD_CREDIT_CARD = "4111111111111111";
    /** The PIN pad's test card for debit requests (Luhn-valid). */
    private static final String PIN_PAD_DEBIT_CARD = "6000000000000007";
    /** The PIN pad's test cards expire in December, this many years from now. */
    private static final int PIN_PAD_CARD_YEARS_VALID = 3;
    private static final int DECEMBER = 12;
    private static final int CENTURY = 2000;

    // ---- receipt info values ----
    private static final int ACCOUNT_CHEQUING_CODE = 49;
    private static final int LANGUAGE_ENGLISH_CODE = 48;
    private static final int SWIPED_CODE = 49;
    private static final int MANUAL_CODE = 48;
    private static final String SIGNATURE_REQUIRED = "1";
    private static final String NO_SIGNATURE = "0";
    private static final String REINITIALIZE = "1";
    private static final String NO_REINITIALIZE = "0";
    private static final String MERCHANT_ID = "000000000001";
    private static final String OPERATOR_ID = "01";
    private static final String HOST_ID = "01";
    private static final String PSD_VALUE = "0";
    private static final String ISO_APPROVED = "00";
    private static final String ISO_DECLINED = "05";
    private static final String B24_APPROVED = "000";
    private static final String B24_DECLINED = "050";
    private static final String RECEIPT_APPROVED = "APPROVED - THANK YOU";
    private static final int FIRST_AUTH_NUMBER = 100001;
    private static final int LAST_AUTH_NUMBER = 999999;
    private static final int FIRST_BATCH = 1;
    private static final int VISIBLE_DIGITS = 4;
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("MM/dd/yy");
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");

    // ---- close batch total keys (A.. amount, C.. count; OUR suffix for the terminal's own) ----
    private static final String TOTAL_INSIGNIA = "07";
    private static final String TOTAL_VOIDS = "12";
    private static final String TOTAL_PURCHASES = "13";
    private static final String TOTAL_REFUNDS = "14";
    private static final String TOTAL_VISA_DEBIT = "20";
    private static final String TOTAL_MAESTRO = "21";
    private static final String[] TOTAL_KEYS = {"01", "02", "03", "04", "05", "06", TOTAL_INSIGNIA,
        "08", "09", TOTAL_VOIDS, TOTAL_PURCHASES, TOTAL_REFUNDS, TOTAL_VISA_DEBIT, TOTAL_MAESTRO};
    private static final String OUR_SUFFIX = "OUR";

    /** Card types: the text, the code that the plug-in maps to a tender, the totals key. */
    private enum CardType {
        MASTERCARD("MASTERCARD", 49, "02"),
        VISA("VISA", 50, "01"),
        AMEX("AMEX", 51, "03"),
        DISCOVER("DISCOVER", 52, "06"),
        DINERS_CLUB("DINERS CLUB", 54, "04"),
        JCB("JCB", 55, "08"),
        PRIVATE_LABEL("PRIVATE LABEL", 56, "09"),
        DEBIT("DEBIT", 60, "05");

        private final String text_;
        private final int code_;
        private final String totalKey_;

        CardType(String argText, int argCode, String argTotalKey) {
            text_ = argText;
            code_ = argCode;
            totalKey_ = argTotalKey;
        }
    }

    /** What an approved card record counts as in the batch totals. */
    private enum Kind {
        PURCHASE, REFUND, VOID
    }

    /** An approved card transaction of a terminal. */
    private static final class Record {
        private Kind kind_;
        private CardType cardType_;
        private String cardNumber_;
        private boolean swiped_;
        private BigDecimal amount_;
        private String authNumber_;
        private int batch_;
        private boolean reachedHost_;
        private boolean voided_;
    }

    /** The state kept for one known terminal. */
    private static final class Terminal {
        private boolean pinPadInitialized_;
        private int batch_ = FIRST_BATCH;
        private final List<Record> records_ = new ArrayList<>();
    }

    /** The reply being built for one request. */
    private static final class Reply {
        private char result_;
        private String authNumber_;
        private CardType cardType_;
        private String cardNumber_;
        private Boolean swiped_;
        private String amount_;
        private boolean signature_;
        private final List<String> extraPairs_ = new ArrayList<>();
        private final List<String> receiptLines_ = new ArrayList<>();
    }

    private final int requestedPort_;
    private final Map<String, Terminal> terminals_ = new LinkedHashMap<>();
    private ServerSocket serverSocket_;
    private Thread acceptThread_;
    private int nextAuthNumber_ = FIRST_AUTH_NUMBER;
    private int nextReference_ = 1;
    private int nextSequence_ = 1;

    /**
     * Creates a server for the given port and terminal ids; {@link #start()} opens it.
     *
     * @param argPort the port on 127.0.0.1, 0 to pick a free one
     * @param argTerminals the terminal ids the server knows
     */
    public TenderRetailServer(int argPort, String... argTerminals) {
        requestedPort_ = argPort;
        for (String terminal : argTerminals) {
            terminals_.put(terminal.trim(), new Terminal());
        }
    }

    /**
     * Starts the server: {@code TenderRetailServer PORT TERMINAL...}.
     *
     * @param args the port and the known terminal ids
     * @throws Exception when the server cannot listen
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java standin.TenderRetailServer PORT TERMINAL...");
            System.exit(2);
        }
        String[] terminals = new String[args.length - 1];
        System.arraycopy(args, 1, terminals, 0, terminals.length);
        TenderRetailServer server = new TenderRetailServer(Integer.parseInt(args[0]), terminals);
        server.start();
        System.out.println("TR server stand-in listening on " + LOCAL_HOST + ":" + server.getPort()
            + ", terminals " + String.join(" ", terminals));
        server.acceptThread_.join();
    }

    /**
     * Opens the port and accepts connections on a daemon thread, each served on its own.
     *
     * @throws IOException when the port cannot be opened
     */
    public void start() throws IOException {
        serverSocket_ = new ServerSocket(requestedPort_, 50, InetAddress.getByName(LOCAL_HOST));
        acceptThread_ = new Thread(this::acceptLoop, "tr-server-accept");
        acceptThread_.setDaemon(true);
        acceptThread_.start();
    }

    /**
     * Stops accepting connections and waits briefly for the accept thread to end.
     */
    public void close() {
        try {
            if (serverSocket_ != null) {
                serverSocket_.close();
            }
            if (acceptThread_ != null) {
                acceptThread_.join(CLOSE_WAIT_MILLIS);
            }
        }
        catch (IOException ex) {
            System.err.println("TR server stand-in: close failed: " + ex);
        }
        catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Returns the port listened on (the chosen one when 0 was asked for) once started.
     *
     * @return the port
     */
    public int getPort() {
        return serverSocket_ == null ? requestedPort_ : serverSocket_.getLocalPort();
    }

    private void acceptLoop() {
        while (!serverSocket_.isClosed()) {
            try {
                Socket socket = serverSocket_.accept();
                Thread thread = new Thread(() -> serve(socket), "tr-server-connection");
                thread.setDaemon(true);
                thread.start();
            }
            catch (IOException ex) {
                if (!serverSocket_.isClosed()) {
                    System.err.println("TR server stand-in: accept failed: " + ex);
                }
            }
        }
    }

    /** One connection: request, ACK dance, response. */
    private void serve(Socket argSocket) {
        try (Socket socket = argSocket) {
            String request = readRequest(socket);
            if (request.isEmpty()) {
                System.err.println("TR server stand-in: no request came");
                return;
            }
            String padded = request.length() < FULL_REQUEST_LENGTH
                ? pad(request, FULL_REQUEST_LENGTH) : request;
            String terminalId = field(padded, TERMINAL_START, TERMINAL_LENGTH).trim();
            String type = field(padded, TYPE_START, TYPE_LENGTH);
            OutputStream out = socket.getOutputStream();
            Terminal terminal = terminals_.get(terminalId);
            if (terminal == null) {
                out.write(NAK);
                out.flush();
                System.out.println("TR server stand-in: type " + type + " unknown terminal '"
                    + terminalId + "' -> NAK");
                return;
            }
            out.write(ACK);
            out.flush();
            if (readByte(socket) == END_OF_STREAM) {
                System.err.println("TR server stand-in: client closed before its ACK");
                return;
            }
            Reply reply = process(type, padded, terminal);
            out.write(buildResponse(type, terminalId, reply).getBytes(StandardCharsets.US_ASCII));
            out.flush();
            System.out.println("TR server stand-in: terminal " + terminalId + " type " + type
                + " -> " + reply.result_ + " " + resultText(reply.result_));
            // the client's last ACK; its absence is tolerated
            readByte(socket);
        }
        catch (IOException ex) {
            System.err.println("TR server stand-in: connection failed: " + ex);
        }
    }

    /** Reads until no byte comes for a short while after at least one, or the time is up. */
    private static String readRequest(Socket argSocket) throws IOException {
        InputStream in = argSocket.getInputStream();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        byte[] chunk = new byte[512];
        long deadline = System.currentTimeMillis() + REQUEST_TIMEOUT_MILLIS;
        while (true) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            argSocket.setSoTimeout(received.size() == 0 ? (int) left : QUIET_MILLIS);
            try {
                int count = in.read(chunk);
                if (count < 0) {
                    break;
                }
                received.write(chunk, 0, count);
            }
            catch (SocketTimeoutException ex) {
                if (received.size() > 0) {
                    break;
                }
            }
        }
        return received.toString(StandardCharsets.US_ASCII);
    }

    /** Reads one byte: the byte, {@link #END_OF_STREAM} or {@link #TIMED_OUT}. */
    private static int readByte(Socket argSocket) throws IOException {
        argSocket.setSoTimeout(ACK_TIMEOUT_MILLIS);
        try {
            return argSocket.getInputStream().read();
        }
        catch (SocketTimeoutException ex) {
            return TIMED_OUT;
        }
        catch (IOException ex) {
            // a reset by a client that is already done counts as the end
            return END_OF_STREAM;
        }
    }

    // ------------------------------------------------------------------------------------------
    // rules
    // ------------------------------------------------------------------------------------------

    private synchronized Reply process(String argType, String argRequest, Terminal argTerminal) {
        Reply reply = new Reply();
        reply.receiptLines_.add(typeText(argType));
        switch (argType) {
            case PURCHASE:
            case DEBIT_PURCHASE:
            case REFUND:
            case DEBIT_REFUND:
            case OFFLINE_PURCHASE:
            case OFFLINE_REFUND:
                processCard(argType, argRequest, argTerminal, reply);
                break;
            case PURCHASE_CORRECTION:
            case DEBIT_PURCHASE_CORRECTION:
            case REFUND_CORRECTION:
            case DEBIT_REFUND_CORRECTION:
            case OFFLINE_PURCHASE_CORRECTION:
            case OFFLINE_REFUND_CORRECTION:
                processVoid(argType, argRequest, argTerminal, reply);
                break;
            case CHECK:
                processCheck(argRequest, reply);
                break;
            case CLEAR_SAF:
                processClearSaf(argTerminal, reply);
                break;
            case CLOSE_BATCH:
                processCloseBatch(argTerminal, reply);
                break;
            case INITIALIZE_PIN_PAD:
                argTerminal.pinPadInitialized_ = true;
                reply.result_ = APPROVED;
                break;
            default:
                reply.result_ = INVALID_TRAN_TYPE;
                break;
        }
        if (reply.authNumber_ != null) {
            reply.receiptLines_.add(resultText(reply.result_) + " " + reply.authNumber_);
        }
        else {
            reply.receiptLines_.add(resultText(reply.result_));
        }
        return reply;
    }

    /** Purchases and refunds, online and offline. */
    private void processCard(String argType, String argRequest, Terminal argTerminal,
            Reply argReply) {
        boolean debit = isDebitType(argType);
        boolean offline = isOfflineType(argType);
        String cardData = field(argRequest, CARD_START, CARD_LENGTH).trim();
        String expiry;
        String cardNumber;
        boolean swiped;
        int separator = cardData.indexOf(TRACK2_SEPARATOR);
        if (cardData.isEmpty()) {
            // the PIN pad reads its own test card
            cardNumber = debit ? PIN_PAD_DEBIT_CARD : PIN_PAD_CREDIT_CARD;
            expiry = pinPadExpiry();
            swiped = true;
        }
        else if (separator >= 0) {
            // track 2: PAN '=' YYMM ...
            cardNumber = cleanCardNumber(cardData.substring(0, separator));
            String yymm = cardData.substring(separator + 1);
            expiry = yymm.length() >= EXPIRY_LENGTH
                ? yymm.substring(2, 4) + yymm.substring(0, 2)
                : field(argRequest, EXPIRY_START, EXPIRY_LENGTH).trim();
            swiped = true;
        }
        else {
            cardNumber = cleanCardNumber(cardData);
            expiry = field(argRequest, EXPIRY_START, EXPIRY_LENGTH).trim();
            swiped = false;
        }
        BigDecimal amount = parseAmount(field(argRequest, AMOUNT_START, AMOUNT_LENGTH));

        argReply.cardType_ = debit ? CardType.DEBIT : creditCardType(cardNumber);
        argReply.cardNumber_ = cardNumber;
        argReply.swiped_ = swiped;
        argReply.amount_ = formatAmount(amount);
        addCardReceiptLines(argReply, amount);

        boolean purchase = PURCHASE.equals(argType) || DEBIT_PURCHASE.equals(argType)
            || OFFLINE_PURCHASE.equals(argType);
        if (!isLuhnValid(cardNumber)) {
            argReply.result_ = INVALID_CARD;
        }
        else if (isExpired(expiry)) {
            argReply.result_ = INVALID_EXP_DATE;
        }
        else if (amount == null || amount.signum() == 0) {
            argReply.result_ = INVALID_AMOUNT;
        }
        else if (purchase && !offline && amount.compareTo(PURCHASE_LIMIT) > 0) {
            argReply.result_ = DECLINED;
        }
        else {
            argReply.result_ = offline ? APPROVED_OFFLINE : APPROVED;
            argReply.authNumber_ = offline ? sentAuthNumber(argRequest) : newAuthNumber();
            argReply.signature_ = purchase && !debit;
            addRecord(argTerminal, purchase ? Kind.PURCHASE : Kind.REFUND, argReply, amount, offline);
        }
    }

    /** Corrections (voids), online and offline: find the original by its authorization. */
    private void processVoid(String argType, String argRequest, Terminal argTerminal,
            Reply argReply) {
        boolean offline = isOfflineType(argType);
        String sentAuth = sentAuthNumber(argRequest);
        BigDecimal amount = parseAmount(field(argRequest, AMOUNT_START, AMOUNT_LENGTH));
        argReply.amount_ = formatAmount(amount);

        Record original = findOriginal(argTerminal, sentAuth);
        if (original == null) {
            argReply.result_ = INVALID_CARD_NBR_FOR_VOID;
            addCardReceiptLines(argReply, amount);
            return;
        }
        if (amount == null) {
            amount = original.amount_;
            argReply.amount_ = formatAmount(amount);
        }
        argReply.cardType_ = original.cardType_;
        argReply.cardNumber_ = original.cardNumber_;
        argReply.swiped_ = original.swiped_;
        addCardReceiptLines(argReply, amount);
        argReply.result_ = offline ? APPROVED_OFFLINE : APPROVED;
        argReply.authNumber_ = offline ? sentAuth : newAuthNumber();
        original.voided_ = true;

        addRecord(argTerminal, Kind.VOID, argReply, amount, offline);
    }

    /** Records an approval of the terminal's current batch, with the card of the reply. */
    private static void addRecord(Terminal argTerminal, Kind argKind, Reply argReply, BigDecimal argAmount,
            boolean argOffline) {
        Record record = new Record();
        record.kind_ = argKind;
        record.cardType_ = argReply.cardType_;
        record.cardNumber_ = argReply.cardNumber_;
        record.swiped_ = argReply.swiped_;
        record.amount_ = argAmount;
        record.authNumber_ = argReply.authNumber_;
        record.batch_ = argTerminal.batch_;
        record.reachedHost_ = !argOffline;
        argTerminal.records_.add(record);
    }

    /** Type 05: approved when MICR or licence data came. */
    private void processCheck(String argRequest, Reply argReply) {
        BigDecimal amount = parseAmount(field(argRequest, AMOUNT_START, AMOUNT_LENGTH));
        argReply.amount_ = formatAmount(amount);
        if (argReply.amount_ != null) {
            argReply.receiptLines_.add("AMOUNT " + argReply.amount_);
        }
        boolean micr = !field(argRequest, MICR_START, MICR_LENGTH).trim().isEmpty();
        boolean licence = !field(argRequest, LICENCE_START, LICENCE_LENGTH).trim().isEmpty();
        if (micr || licence) {
            argReply.result_ = APPROVED;
            argReply.authNumber_ = newAuthNumber();
        }
        else {
            argReply.result_ = FID_MISSING;
        }
    }

    /** SC: the stored offline records of the terminal reach the host. */
    private void processClearSaf(Terminal argTerminal, Reply argReply) {
        int forwarded = 0;
        for (Record record : argTerminal.records_) {
            if (!record.reachedHost_) {
                record.reachedHost_ = true;
                forwarded++;
            }
        }
        argReply.receiptLines_.add("FORWARDED " + forwarded);
        argReply.result_ = forwarded == 0 ? NO_SAF_RECORDS : APPROVED;
    }

    /** TS: the totals of the terminal's current batch; then a new batch is opened. */
    private void processCloseBatch(Terminal argTerminal, Reply argReply) {
        Map<String, BigDecimal> hostAmounts = new LinkedHashMap<>();
        Map<String, Integer> hostCounts = new LinkedHashMap<>();
        Map<String, BigDecimal> ourAmounts = new LinkedHashMap<>();
        Map<String, Integer> ourCounts = new LinkedHashMap<>();
        for (String key : TOTAL_KEYS) {
            hostAmounts.put(key, BigDecimal.ZERO);
            hostCounts.put(key, 0);
            ourAmounts.put(key, BigDecimal.ZERO);
            ourCounts.put(key, 0);
        }
        for (Record record : argTerminal.records_) {
            if (record.batch_ != argTerminal.batch_) {
                continue;
            }
            List<String> keys = new ArrayList<>();
            // card totals count purchases and refunds; voids count in their own total only
            if (record.cardType_ != null && record.kind_ != Kind.VOID) {
                keys.add(record.cardType_.totalKey_);
            }
            keys.add(kindTotalKey(record.kind_));
            BigDecimal amount = record.amount_ == null ? BigDecimal.ZERO : record.amount_.abs();
            for (String key : keys) {
                ourAmounts.merge(key, amount, BigDecimal::add);
                ourCounts.merge(key, 1, Integer::sum);
                if (record.reachedHost_) {
                    hostAmounts.merge(key, amount, BigDecimal::add);
                    hostCounts.merge(key, 1, Integer::sum);
                }
            }
        }
        argReply.extraPairs_.add(pair("BTC", String.valueOf(argTerminal.batch_)));
        for (String key : TOTAL_KEYS) {
            argReply.extraPairs_.add(pair("A" + key, formatAmount(hostAmounts.get(key))));
            argReply.extraPairs_.add(pair("C" + key, String.valueOf(hostCounts.get(key))));
        }
        for (String key : TOTAL_KEYS) {
            argReply.extraPairs_.add(
                pair("A" + key + OUR_SUFFIX, formatAmount(ourAmounts.get(key))));
            argReply.extraPairs_.add(
                pair("C" + key + OUR_SUFFIX, String.valueOf(ourCounts.get(key))));
        }
        argReply.receiptLines_.add("BATCH " + argTerminal.batch_);
        argReply.receiptLines_.add("PURCHASES " + ourCounts.get(TOTAL_PURCHASES) + " "
            + formatAmount(ourAmounts.get(TOTAL_PURCHASES)));
        argReply.receiptLines_.add("REFUNDS " + ourCounts.get(TOTAL_REFUNDS) + " "
            + formatAmount(ourAmounts.get(TOTAL_REFUNDS)));
        argReply.receiptLines_.add("VOIDS " + ourCounts.get(TOTAL_VOIDS) + " "
            + formatAmount(ourAmounts.get(TOTAL_VOIDS)));
        argReply.result_ = APPROVED;
        argTerminal.batch_++;
    }

    /** The latest approved purchase or refund with that authorization, unless voided already. */
    private static Record findOriginal(Terminal argTerminal, String argAuthNumber) {
        if (argAuthNumber == null) {
            return null;
        }
        for (int i = argTerminal.records_.size() - 1; i >= 0; i--) {
            Record record = argTerminal.records_.get(i);
            if (record.kind_ != Kind.VOID && argAuthNumber.equals(record.authNumber_)) {
                return record.voided_ ? null : record;
            }
        }
        return null;
    }

    private static String kindTotalKey(Kind argKind) {
        switch (argKind) {
            case PURCHASE:
                return TOTAL_PURCHASES;
            case REFUND:
                return TOTAL_REFUNDS;
            default:
                return TOTAL_VOIDS;
        }
    }

    private static CardType creditCardType(String argCardNumber) {
        String n = argCardNumber;
        if (n.startsWith("4")) {
            return CardType.VISA;
        }
        if (n.startsWith("51") || n.startsWith("52") || n.startsWith("53") || n.startsWith("54")
                || n.startsWith("55")) {
            return CardType.MASTERCARD;
        }
        if (n.startsWith("34") || n.startsWith("37")) {
            return CardType.AMEX;
        }
        if (n.startsWith("6011") || n.startsWith("65")) {
            return CardType.DISCOVER;
        }
        if (n.startsWith("36") || n.startsWith("38")) {
            return CardType.DINERS_CLUB;
        }
        if (n.startsWith("35")) {
            return CardType.JCB;
        }
        if (n.startsWith("7")) {
            return CardType.PRIVATE_LABEL;
        }
        return null;
    }

    private static boolean isDebitType(String argType) {
        return argType.length() == TYPE_LENGTH && argType.charAt(1) == DEBIT_FAMILY;
    }

    private static boolean isCardType(String argType) {
        return argType.length() == TYPE_LENGTH
            && (argType.charAt(1) == CREDIT_FAMILY || argType.charAt(1) == DEBIT_FAMILY);
    }

    private static boolean isOfflineType(String argType) {
        return OFFLINE_PURCHASE.equals(argType) || OFFLINE_PURCHASE_CORRECTION.equals(argType)
            || OFFLINE_REFUND.equals(argType) || OFFLINE_REFUND_CORRECTION.equals(argType);
    }

    /** Drops a track 2 start sentinel and spaces or dashes. */
    private static String cleanCardNumber(String argValue) {
        String value = argValue.trim();
        if (!value.isEmpty() && value.charAt(0) == TRACK2_START_SENTINEL) {
            value = value.substring(1);
        }
        return value.replace(" ", "").replace("-", "");
    }

    private static boolean isLuhnValid(String argCardNumber) {
        if (argCardNumber.isEmpty()) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = argCardNumber.length() - 1; i >= 0; i--) {
            char c = argCardNumber.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            int digit = c - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    /** MMYY; blank is not checked; a card is good to the end of its month. */
    private static boolean isExpired(String argMmyy) {
        if (argMmyy.isEmpty()) {
            return false;
        }
        if (!argMmyy.matches("\\d{4}")) {
            return true;
        }
        int month = Integer.parseInt(argMmyy.substring(0, 2));
        int year = CENTURY + Integer.parseInt(argMmyy.substring(2, 4));
        if (month < 1 || month > DECEMBER) {
            return true;
        }
        return YearMonth.of(year, month).isBefore(YearMonth.now());
    }

    private static String pinPadExpiry() {
        int year = (YearMonth.now().getYear() + PIN_PAD_CARD_YEARS_VALID) % 100;
        return String.format("%02d%02d", DECEMBER, year);
    }

    private static BigDecimal parseAmount(String argValue) {
        String value = argValue.trim();
        if (value.isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(value);
        }
        catch (NumberFormatException ex) {
            return null;
        }
    }

    private static String formatAmount(BigDecimal argAmount) {
        if (argAmount == null) {
            return null;
        }
        return argAmount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String sentAuthNumber(String argRequest) {
        String value = field(argRequest, AUTH_START, AUTH_LENGTH).trim();
        return value.isEmpty() ? null : value;
    }

    private String newAuthNumber() {
        String number = String.format("%06d", nextAuthNumber_);
        nextAuthNumber_ = nextAuthNumber_ >= LAST_AUTH_NUMBER ? FIRST_AUTH_NUMBER
            : nextAuthNumber_ + 1;
        return number;
    }

    // ------------------------------------------------------------------------------------------
    // response
    // ------------------------------------------------------------------------------------------

    private synchronized String buildResponse(String argType, String argTerminalId, Reply argReply) {
        char result = argReply.result_;
        boolean success = isSuccess(result);
        boolean approved = result == APPROVED || result == APPROVED_OFFLINE;
        String display = resultText(result);
        String iso = success ? ISO_APPROVED : ISO_DECLINED;
        LocalDateTime now = LocalDateTime.now();

        StringBuilder answer = new StringBuilder();
        answer.append(' ');
        answer.append(success ? ANSWER_APPROVED : ANSWER_DECLINED);
        answer.append(pad(display, DISPLAY_LENGTH));
        answer.append(pad(iso, ISO_LENGTH));
        String answerText = pad(answer.toString(), ANSWER_LENGTH);

        List<String> pairs = new ArrayList<>();
        pairs.add(pair("RES", coded(resultText(result), result)));
        pairs.add(pair("AUT", argReply.authNumber_));
        pairs.add(pair("REF", String.format("%08d", nextReference_++)));
        pairs.add(pair("SEQ", String.format("%06d", nextSequence_++)));
        pairs.add(pair("TRM", argTerminalId));
        pairs.add(pair("MRC", MERCHANT_ID));
        pairs.add(pair("OPR", OPERATOR_ID));
        pairs.add(pair("DAT", DATE_FORMAT.format(now)));
        pairs.add(pair("TIM", TIME_FORMAT.format(now)));
        if (argReply.cardType_ != null) {
            pairs.add(pair("CRT", coded(argReply.cardType_.text_, argReply.cardType_.code_)));
            if (argReply.cardType_ == CardType.DEBIT) {
                pairs.add(pair("DBA", coded("CHEQUING", ACCOUNT_CHEQUING_CODE)));
            }
        }
        pairs.add(pair("CRN", argReply.cardNumber_));
        pairs.add(pair("TYP", argType));
        pairs.add(pair("TAT", argReply.amount_));
        if (argReply.swiped_ != null) {
            pairs.add(pair("SWP", argReply.swiped_ ? coded("SWIPED", SWIPED_CODE)
                : coded("MANUAL", MANUAL_CODE)));
        }
        pairs.add(pair("LNG", coded("ENGLISH", LANGUAGE_ENGLISH_CODE)));
        pairs.add(pair("SIG", argReply.signature_ ? SIGNATURE_REQUIRED : NO_SIGNATURE));
        if (isCardType(argType)) {
            Terminal terminal = terminals_.get(argTerminalId);
            pairs.add(pair("REI", terminal.pinPadInitialized_ ? NO_REINITIALIZE : REINITIALIZE));
        }
        pairs.add(pair("RCP", approved ? RECEIPT_APPROVED : display));
        pairs.add(pair("DSP", display));
        pairs.add(pair("ISO", iso));
        pairs.add(pair("B24", success ? B24_APPROVED : B24_DECLINED));
        pairs.add(pair("HST", HOST_ID));
        pairs.add(pair("PSD", PSD_VALUE));
        pairs.addAll(argReply.extraPairs_);
        pairs.removeIf(p -> p == null);

        StringBuilder response = new StringBuilder();
        response.append((char) STX);
        response.append(answerText);
        response.append((char) FS).append((char) FS);
        response.append(String.join(CRLF, pairs));
        response.append((char) FS).append((char) FS);
        response.append(String.join(CRLF, argReply.receiptLines_));
        response.append((char) ETX);
        return response.toString();
    }

    private static void addCardReceiptLines(Reply argReply, BigDecimal argAmount) {
        if (argReply.cardType_ != null) {
            argReply.receiptLines_.add(argReply.cardType_.text_);
        }
        if (argReply.cardNumber_ != null) {
            argReply.receiptLines_.add("CARD " + mask(argReply.cardNumber_));
        }
        if (argAmount != null) {
            argReply.receiptLines_.add("AMOUNT " + formatAmount(argAmount));
        }
    }

    private static boolean isSuccess(char argResult) {
        return argResult == APPROVED || argResult == APPROVED_OFFLINE
            || argResult == NO_SAF_RECORDS;
    }

    private static String resultText(char argResult) {
        switch (argResult) {
            case DECLINED:
                return "DECLINED";
            case APPROVED:
                return "APPROVED";
            case APPROVED_OFFLINE:
                return "APPROVED OFFLINE";
            case INVALID_AMOUNT:
                return "INVALID AMOUNT";
            case INVALID_EXP_DATE:
                return "INVALID EXP DATE";
            case INVALID_CARD:
                return "INVALID CARD";
            case INVALID_CARD_NBR_FOR_VOID:
                return "INVALID CARD NBR FOR VOID";
            case FID_MISSING:
                return "FID MISSING";
            case INVALID_TRAN_TYPE:
                return "INVALID TRAN TYPE";
            case NO_SAF_RECORDS:
                return "NO SAF RECORDS";
            default:
                return "UNKNOWN";
        }
    }

    private static String typeText(String argType) {
        switch (argType) {
            case PURCHASE:
                return "PURCHASE";
            case DEBIT_PURCHASE:
                return "DEBIT PURCHASE";
            case PURCHASE_CORRECTION:
                return "PURCHASE CORRECTION";
            case DEBIT_PURCHASE_CORRECTION:
                return "DEBIT PURCHASE CORRECTION";
            case REFUND:
                return "REFUND";
            case DEBIT_REFUND:
                return "DEBIT REFUND";
            case REFUND_CORRECTION:
                return "REFUND CORRECTION";
            case DEBIT_REFUND_CORRECTION:
                return "DEBIT REFUND CORRECTION";
            case OFFLINE_PURCHASE:
                return "OFFLINE PURCHASE";
            case OFFLINE_PURCHASE_CORRECTION:
                return "OFFLINE PURCHASE CORRECTION";
            case OFFLINE_REFUND:
                return "OFFLINE REFUND";
            case OFFLINE_REFUND_CORRECTION:
                return "OFFLINE REFUND CORRECTION";
            case CHECK:
                return "CHECK";
            case CLOSE_BATCH:
                return "CLOSE BATCH";
            case CLEAR_SAF:
                return "CLEAR STORE AND FORWARD";
            case INITIALIZE_PIN_PAD:
                return "PIN PAD INITIALIZATION";
            default:
                return "TRANSACTION " + argType.trim();
        }
    }

    /** {@code TEXT [decimal code]}. */
    private static String coded(String argText, int argCode) {
        return argText + " [" + argCode + "]";
    }

    /** {@code KEY:VALUE}, or null when there is no value. */
    private static String pair(String argKey, String argValue) {
        if (argValue == null || argValue.isEmpty()) {
            return null;
        }
        return argKey + ":" + argValue;
    }

    private static String mask(String argCardNumber) {
        int visible = Math.min(VISIBLE_DIGITS, argCardNumber.length());
        int hidden = argCardNumber.length() - visible;
        return "*".repeat(hidden) + argCardNumber.substring(hidden);
    }

    /** Pads with spaces or cuts to exactly the length. */
    private static String pad(String argValue, int argLength) {
        StringBuilder sb = new StringBuilder(argValue);
        while (sb.length() < argLength) {
            sb.append(' ');
        }
        return sb.substring(0, argLength);
    }

    private static String field(String argPadded, int argStart, int argLength) {
        return argPadded.substring(argStart, argStart + argLength);
    }
}
