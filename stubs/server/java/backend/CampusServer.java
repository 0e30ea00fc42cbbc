// Stand-in for the campus back-end (which cannot be had): it does the work itself on its own in-memory data.
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * The back-end on 127.0.0.1. Each start loads a fresh copy of the seed, so tests stay independent.
 * Run alone: java -cp gson.jar:classes backend.CampusServer [port]   (default 8080)
 */
public class CampusServer {
    private final HttpServer http;
    private final UserArea users;
    private final MeArea me;

    private CampusServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        Store store = new Store();
        Router router = new Router();
        users = new UserArea(store, router);
        new FileArea(router, http, this);
        new ClassroomArea(store, router);
        new AttendanceArea(store, router);
        new LeaveArea(store, router);
        new RepairArea(store, router);
        new HomeArea(store, router, http, this);
        new AddressBookArea(store, router);
        new MessageArea(store, router);
        new CourseArea(store, router);
        new VisitorArea(store, router);
        new DeviceArea(store, router);
        me = new MeArea(store, router, http);
        new PointsArea(store, router);
        new MeListsArea(store, router, http);
        WalletArea wallet = new WalletArea(store, router);
        new WaterArea(store, router, wallet);
        new ApplicationArea(store, router);
        new PileArea(store, router);
        http.createContext("/", router);
        http.start();
    }

    public static CampusServer start(int port) {
        try {
            return new CampusServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The verification code last sent to this phone, or null. */
    public String lastCode(String phone) {
        return users.lastCode(phone);
    }

    /** The feedback the app has submitted. */
    public com.google.gson.JsonArray feedbacks() {
        return me.feedbacks();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        CampusServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }
}
