/*
 * Stand-in for StreetJaw's SOAP web service (reusables.asmx), which can't be had on this machine.
 * It answers the five operations the app sends, chosen by SOAPAction, on its own data: users,
 * locations and first tickets from a data file (stubs/webservice-data.txt), devices and tickets in
 * memory. A request it cannot serve is answered with a non-empty strMessage, which the app shows.
 *
 * Alone:  java stubs/webservice/StandInServer.java [port, 8089] [data file]
 * It listens on 127.0.0.1 only; the app is pointed at it by the system property streetjaw.baseUrl.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class StandInServer {

    private static final double EARTH_RADIUS_MILES = 3958.8;

    /** A phone registered by DeviceSaveInfo. */
    public static class Device {
        public int id;
        public String hardwareId, serialNumber, userName, latitude, longitude;
    }

    /** A message stored by TicketSaveCustomerTicket; category "1" is an emergency. */
    public static class Ticket {
        public int id;
        public String description, locationId, category, reference, userName, date;
    }

    private static class User {
        String password, locationId;
        boolean admin;
    }

    /** Each location is a row of the columns LocationGridView answers, by LocationID. */
    private final Map<String, Map<String, String>> locations = new LinkedHashMap<>();
    private final Map<String, User> users = new HashMap<>();
    public final List<Device> devices = Collections.synchronizedList(new ArrayList<>());
    public final List<Ticket> tickets = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    public StandInServer(Path data) throws IOException {
        for (String line : Files.readAllLines(data)) {
            String[] field = line.split("\t");
            if (field[0].equals("location")) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("LocationID", field[1]);
                row.put("LocationName", field[5]);
                row.put("State", field[2]);
                row.put("XCoordinate", field[3]);
                row.put("YCoordinate", field[4]);
                locations.put(field[1], row);
            } else if (field[0].equals("user")) {
                User user = new User();
                user.password = field[2];
                user.admin = field[3].equals("1");
                user.locationId = field[4];
                users.put(field[1], user);
            } else if (field[0].equals("ticket")) {
                addTicket(field[1], field[2], "Public", "", field[3]);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/webservice-data.txt");
        System.out.println("StreetJaw web-service stand-in at " + new StandInServer(data).start(port));
    }

    /** Listens on 127.0.0.1 (port 0 takes a free one) and returns the base URL for the app. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/webservice/reusables.asmx", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/webservice/";
    }

    /** Forgets the registered devices and the stored tickets. */
    public synchronized void clear() {
        devices.clear();
        tickets.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        action = action.substring(action.lastIndexOf('/') + 1);
        String content;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Node request = factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS("*", action).item(0);
            content = request == null ? message("The request holds no " + action + ".")
                    : answer(action, (Element) request);
        } catch (Exception e) {
            content = message("The request could not be served: " + e);
        }
        byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + action + "Response xmlns=\"http://tempuri.org/\">" + content + "</" + action + "Response>"
                + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String answer(String action, Element request) {
        switch (action) {
            case "DeviceSaveInfo":
                return deviceSaveInfo(request);
            case "UserValidate":
                return userValidate(request);
            case "TicketSaveCustomerTicket":
                return ticketSaveCustomerTicket(request);
            case "TicketGridView":
                return ticketGridView(request);
            case "LocationGridView":
                return locationGridView(request);
            default:
                return message("Unknown operation " + action + ".");
        }
    }

    /** A phone is known by its push token and serial number; a known user brings its location. */
    private String deviceSaveInfo(Element request) {
        String hardwareId = text(request, "strHardwareID");
        String serialNumber = text(request, "strSerialNumber");
        Device device = null;
        for (Device known : devices) {
            if (known.hardwareId.equals(hardwareId) && known.serialNumber.equals(serialNumber)) {
                device = known;
            }
        }
        if (device == null) {
            device = new Device();
            device.id = devices.size() + 1;
            device.hardwareId = hardwareId;
            device.serialNumber = serialNumber;
            devices.add(device);
        }
        device.userName = text(request, "strUsername");
        device.latitude = text(request, "strXCoordinate");
        device.longitude = text(request, "strYCoordinate");

        User user = users.get(device.userName);
        String result = element("DeviceID", device.id);
        if (user != null) {
            result += element("LocationID", user.locationId)
                    + element("LocationName", locations.get(user.locationId).get("LocationName"));
        }
        result += element("IsAdmin", user != null && user.admin ? "1" : "0");
        return tag("DeviceSaveInfoResult", result) + message("");
    }

    private String userValidate(Element request) {
        User user = users.get(text(request, "strUserName"));
        boolean valid = user != null && user.password.equals(text(request, "strPassword"));
        return element("UserValidateResult", valid) + message(valid ? "" : "Invalid user name or password.");
    }

    private String ticketSaveCustomerTicket(Element request) {
        String locationId = text(request, "lngLocationID");
        if (!locations.containsKey(locationId)) {
            return message("Unknown location " + locationId + ".");
        }
        Ticket ticket = addTicket(locationId, text(request, "lngTicketCategoryID"),
                text(request, "strReference"), text(request, "strUserName"), text(request, "strDescription"));
        return element("TicketSaveCustomerTicketResult", ticket.id) + message("");
    }

    private Ticket addTicket(String locationId, String category, String reference, String userName, String description) {
        Ticket ticket = new Ticket();
        ticket.id = tickets.size() + 1;
        ticket.description = description;
        ticket.locationId = locationId;
        ticket.category = category;
        ticket.reference = reference;
        ticket.userName = userName;
        ticket.date = new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(new Date());
        tickets.add(ticket);
        return ticket;
    }

    /**
     * Status filter -2 asks for the tickets within SystemFilterValues miles of filterDynamic
     * "latitude,longitude"; any other, for those of the location ids in filterDynamic (none: all).
     */
    private String ticketGridView(Element request) {
        String filter = text(request, "filterDynamic");
        List<Ticket> found = new ArrayList<>();
        if (text(request, "intStatusFilterID").equals("-2")) {
            String[] position = filter.split(",");
            double latitude = Double.parseDouble(position[0]);
            double longitude = Double.parseDouble(position[1]);
            double radius = Double.parseDouble(text(request, "SystemFilterValues"));
            for (Ticket ticket : tickets) {
                if (miles(locations.get(ticket.locationId), latitude, longitude) <= radius) {
                    found.add(ticket);
                }
            }
        } else {
            List<String> ids = Arrays.asList(filter.split(","));
            for (Ticket ticket : tickets) {
                if (filter.isEmpty() || ids.contains(ticket.locationId)) {
                    found.add(ticket);
                }
            }
        }
        if (found.isEmpty()) {
            return message("No data found.");
        }
        // Tickets are stored oldest first.
        if (!text(request, "sortdir").equalsIgnoreCase("ASC")) {
            Collections.reverse(found);
        }
        StringBuilder rows = new StringBuilder();
        for (Ticket ticket : page(found, request)) {
            rows.append(tag("Table", element("TicketID", ticket.id)
                    + element("Description", ticket.description)
                    + element("LocationName", locations.get(ticket.locationId).get("LocationName"))
                    + element("LastModifiedDate", ticket.date)
                    + element("TicketCategorySKUIssueID", ticket.category)));
        }
        return tag("TicketGridViewResult", rows.toString()) + element("intTotalRecCount", found.size()) + message("");
    }

    private String locationGridView(Element request) {
        String column = text(request, "sortcolumn");
        List<Map<String, String>> rows = new ArrayList<>(locations.values());
        if (!rows.get(0).containsKey(column)) {
            return message("Unknown sort column " + column + ".");
        }
        rows.sort((a, b) -> a.get(column).compareToIgnoreCase(b.get(column)));
        if (text(request, "sortdir").equalsIgnoreCase("DESC")) {
            Collections.reverse(rows);
        }
        StringBuilder table = new StringBuilder();
        for (Map<String, String> row : page(rows, request)) {
            StringBuilder columns = new StringBuilder();
            row.forEach((name, value) -> columns.append(element(name, value)));
            table.append(tag("Table", columns.toString()));
        }
        return tag("LocationGridViewResult", table.toString()) + element("intTotalRecCount", rows.size()) + message("");
    }

    /**
     * The screens send intStartRec as the offset of the first record wanted, counted from 0, and
     * keep intEndRec at the page size.
     */
    private static <T> List<T> page(List<T> rows, Element request) {
        int from = Math.min(Integer.parseInt(text(request, "intStartRec")), rows.size());
        int to = Math.min(from + Integer.parseInt(text(request, "intEndRec")), rows.size());
        return rows.subList(from, to);
    }

    private static double miles(Map<String, String> location, double latitude, double longitude) {
        double locationLatitude = Double.parseDouble(location.get("XCoordinate"));
        double dLatitude = Math.toRadians(locationLatitude - latitude);
        double dLongitude = Math.toRadians(Double.parseDouble(location.get("YCoordinate")) - longitude);
        double a = Math.pow(Math.sin(dLatitude / 2), 2) + Math.cos(Math.toRadians(latitude))
                * Math.cos(Math.toRadians(locationLatitude)) * Math.pow(Math.sin(dLongitude / 2), 2);
        return 2 * EARTH_RADIUS_MILES * Math.asin(Math.sqrt(a));
    }

    /** The trimmed text of the request's element of that name, or "" without one. */
    private static String text(Element request, String name) {
        Node node = request.getElementsByTagNameNS("*", name).item(0);
        return node == null ? "" : node.getTextContent().trim();
    }

    private static String message(String text) {
        return element("strMessage", text);
    }

    private static String element(String name, Object value) {
        return tag(name, String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
    }

    private static String tag(String name, String xml) {
        return "<" + name + ">" + xml + "</" + name + ">";
    }
}
