package standin;

import dtv.data2.access.DataFactory;
import dtv.pos.common.TransactionHelper;
import dtv.pos.framework.scope.TransactionScope;
import dtv.pos.spring.ValueKeys;
import dtv.tenderauth.IAuthRequest;
import dtv.tenderauth.event.IAuthResponse;
import dtv.tenderretail.response.TRAuthResponse;
import dtv.tenderretail.response.TRReceiptInfo;
import dtv.xst.dao.trl.IRetailTransaction;
import dtv.xst.dao.ttr.ICreditDebitTenderLineItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Runs the example register against the TR server stand-in on a port that was free: each test
 * starts the server when it wants it online ({@link #startServer(String...)}), else nothing listens.
 */
abstract class RegisterHarness {

    static final String VISA_SALE = "sale VISA 4111111111111111 1249 12.50";
    static final String NO_REINIT = "automaticallyReinitializePINpad=false";

    private static final Path STATE_DIR = Paths.get("tmp", "tenderretail");

    private final List<TenderRetailServer> servers_ = new ArrayList<>();
    private final ByteArrayOutputStream out_ = new ByteArrayOutputStream();
    int port_;
    ExampleRegister register_;

    @BeforeEach
    void setUpHarness() throws IOException {
        deleteState();
        newPort();
        // auth log entries still queued by earlier tests must not be persisted with this test's transactions
        TransactionHelper.persistTransaction(DataFactory.createObject(null, IRetailTransaction.class));
    }

    @AfterEach
    void tearDownHarness() throws IOException {
        stopServers();
        deleteState();
    }

    /** Closes the servers started: from now on nothing listens on the port. */
    void stopServers() {
        servers_.forEach(TenderRetailServer::close);
        servers_.clear();
    }

    /** Moves the test to another port that is free. */
    void newPort() throws IOException {
        try (ServerSocket probe = new ServerSocket(0)) {
            port_ = probe.getLocalPort();
        }
    }

    /** Starts a server on the test's port that knows the terminals ("1" when none are given). */
    void startServer(String... argTerminals) throws IOException {
        TenderRetailServer server =
                new TenderRetailServer(port_, argTerminals.length == 0 ? new String[] {"1"} : argTerminals);
        servers_.add(server);
        server.start();
    }

    /** Opens a register pointed at the test's port, with auth process parameters name=value. */
    void open(String... argParameters) {
        String[] args = new String[argParameters.length + 1];
        args[0] = "127.0.0.1:" + port_;
        System.arraycopy(argParameters, 0, args, 1, argParameters.length);
        register_ = new ExampleRegister(args, new PrintStream(out_, true, StandardCharsets.UTF_8));
    }

    /** Runs the commands and returns what the register printed for them. */
    String run(String... argCommands) {
        out_.reset();
        for (String command : argCommands) {
            register_.execute(command);
        }
        return out_.toString(StandardCharsets.UTF_8).replace(System.lineSeparator(), "\n");
    }

    /** @return the card line of the open transaction at the index (0 the first) */
    ICreditDebitTenderLineItem card(int argIndex) {
        return register_.getTransaction().getLineItems(ICreditDebitTenderLineItem.class).get(argIndex);
    }

    /** @return the receipt info of the last TR reply to the request in progress or last run */
    TRReceiptInfo lastReply() {
        IAuthRequest request = (IAuthRequest) register_.getInjector().getInstance(TransactionScope.class)
                .getValue(ValueKeys.CURRENT_AUTH_REQUEST);
        List<IAuthResponse> responses = request.getResponses();
        return ((TRAuthResponse) responses.get(responses.size() - 1)).getReceiptInfo();
    }

    /** With nothing listening: a VISA sale goes offline and is authorized manually with 123456. */
    String manualWhileOffline() {
        return run(VISA_SALE, "manual 123456");
    }

    private static void deleteState() throws IOException {
        if (Files.exists(STATE_DIR)) {
            try (Stream<Path> paths = Files.walk(STATE_DIR)) {
                for (Path path : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
                    Files.delete(path);
                }
            }
        }
    }
}
