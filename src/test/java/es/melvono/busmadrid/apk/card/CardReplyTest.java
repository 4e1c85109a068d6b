/*
 * Tests how a card's balance reply becomes a CardInformation. It reads the XML result with its
 * date fallbacks, and checks which thread a failed SOAP call's handler runs on. It also checks
 * that DataEngine.getCardInformation takes the SOAP service's answer and turns to the JSON service
 * only when the SOAP one fails. A local HttpServer set through LOCAL_BASE_URL_SETTING plays both
 * services.
 */
package es.melvono.busmadrid.apk.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import es.melvono.busmadrid.apk.Services;
import es.melvono.busmadrid.apk.engine.DataEngine;
import es.melvono.busmadrid.apk.helper.JSONUtils;
import es.melvono.busmadrid.apk.model.CardInformation;
import es.melvono.busmadrid.apk.model.CardInformationTicket;
import es.melvono.busmadrid.apk.service.CallbackObject;
import es.melvono.busmadrid.apk.service.HttpService;
import es.melvono.busmadrid.apk.service.soap.VentaPrepagoTitulo.IWsdl2CodeEvents;
import es.melvono.busmadrid.apk.service.soap.VentaPrepagoTitulo.VentaPrepagoTitulo;

@RunWith(RobolectricTestRunner.class)
public class CardReplyTest {
    /**
     * %s takes the contract's elements. Here they sit directly inside Contracts, next to a bare
     * ContractNumber.
     */
    private static final String RESULT = "<Result><TTPSearchResult><OperationResult><Contracts><ContractNumber>1</ContractNumber>%s</Contracts>"
            + "</OperationResult></TTPSearchResult></Result>";

    /**
     * Parses the filled template and returns its first ticket, checking that the card id passes
     * through unchanged.
     */
    private static CardInformationTicket ticket(String contract) {
        CardInformation card = JSONUtils.readWCitramResponseCardInformation("0010000012345",
                JSONUtils.parserXMLFile(String.format(RESULT, contract)));
        assertEquals("0010000012345", card.idCard);
        return card.tickets.get(0);
    }

    @Test
    public void citramResultIsReadWithItsDateFallbacks() {
        // With both recharge and charge dates present, the recharge ones win: purchase 2024-03-01
        // rather than 2024-01-01, first use 2024-03-02, last use 2024-04-01.
        CardInformationTicket recharged = ticket("<ContractName> ZONA A </ContractName><ContractRechargeDate>2024-03-01</ContractRechargeDate>"
                + "<ContractChargeDate>2024-01-01</ContractChargeDate><ContractChargeStartDate>2023-12-01</ContractChargeStartDate>"
                + "<AccessEventInFirstPayDateRecharge>2024-03-02</AccessEventInFirstPayDateRecharge>"
                + "<AccessEventInFirstPayDateCharge>2024-01-02</AccessEventInFirstPayDateCharge>"
                + "<RechargeEndDate>2024-04-01</RechargeEndDate><ChargeEndDate>2024-02-01</ChargeEndDate>");
        // The name is trimmed of its surrounding spaces.
        assertEquals("ZONA A", recharged.name);
        assertEquals("2024-03-01", recharged.chargePurchaseDate);
        assertEquals("2024-03-02", recharged.chargeFirstUseDate);
        assertEquals("2024-04-01", recharged.chargeLastUseDate);

        // With only a charge start date, the purchase date falls back to it, and both use dates
        // come out as empty strings rather than null.
        CardInformationTicket started = ticket("<ContractChargeStartDate>2023-12-01</ContractChargeStartDate>");
        assertEquals("2023-12-01", started.chargePurchaseDate);
        assertEquals("", started.chargeFirstUseDate);
        assertEquals("", started.chargeLastUseDate);

        // Each contract entry is a ticket of its own.
        CardInformation two = JSONUtils.readWCitramResponseCardInformation("0010000012345", JSONUtils.parserXMLFile(String.format(RESULT.replace(
                "<ContractNumber>1</ContractNumber>", ""), "<Contract><ContractNumber>1</ContractNumber><ContractName>A</ContractName></Contract>"
                + "<Contract><ContractNumber>2</ContractNumber><ContractName>B</ContractName></Contract>")));
        // The bare ContractNumber is removed, so the two Contract elements are the only entries;
        // the tickets keep their document order.
        assertEquals(2, two.tickets.size());
        assertEquals("B", two.tickets.get(1).name);
    }

    /** Rule: a failed SOAP call reaches its handler on the main thread, as the call's other events do. */
    @Test
    public void soapFailureReachesItsHandlerOnTheMainThread() throws Exception {
        AtomicReference<Thread> thread = new AtomicReference<>();
        // Port 9 is expected to refuse the connection, so the call ends in the exception handler.
        new VentaPrepagoTitulo(new IWsdl2CodeEvents() {
            public void Wsdl2CodeStartedRequest() {}
            public void Wsdl2CodeEndedRequest() {}
            public void Wsdl2CodeFinished(String methodName, Object data) {}
            public void Wsdl2CodeFinishedWithException(Exception ex) { thread.set(Thread.currentThread()); }
        }, "http://127.0.0.1:9/VentaPrepagoTitulo.svc", 15).ConsultaSaldo1Async("0010000012345");
        // The wait runs the main looper, which lets a handler posted to the main thread run.
        Services.waitFor(() -> thread.get() != null);
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
    }

    /**
     * A failure is stored as "failure", so the wait ends either way and the instanceof assertion
     * then fails.
     */
    private static CardInformation cardFrom(String idCard) {
        AtomicReference<Object> reply = new AtomicReference<>();
        DataEngine.getInstance().getCardInformation(idCard, new CallbackObject() {
            @Override
            public void onSuccess(Object object) {
                reply.set(object);
            }

            @Override
            public void onFailure(Object object) {
                reply.set("failure");
            }
        });
        Services.waitFor(() -> reply.get() != null);
        assertTrue(reply.get() instanceof CardInformation);
        return (CardInformation) reply.get();
    }

    @Test
    public void welbitsAnswersOnlyWhenCitramFails() throws Exception {
        // This test's own services: Citram knows card ...1 only (any other gets HTTP 404), Welbits Interurbanos knows every card.
        String soap = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><ConsultaSaldo1Response><ConsultaSaldo1Result>"
                + "<sResulXMLField>" + String.format(RESULT, "<ContractName>CITRAM</ContractName>").replace("<", "&lt;")
                + "</sResulXMLField></ConsultaSaldo1Result></ConsultaSaldo1Response></s:Body></s:Envelope>";
        String json = "{\"cardCode\":\"0030000000002\",\"isActive\":true,\"tickets\":[{\"name\":\"OTHER1\",\"charge\":{\"lastUseDate\":\"2024-02-01\"}}]}";
        // Port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String request = new String(exchange.getRequestBody().readAllBytes());
            String path = exchange.getRequestURI().getPath();
            // resolveUrl sends requests as base/host/path, so the path starts with the original
            // host. Requests to the SOAP host get the envelope only for the service path and card
            // ...1; anything else there gets an empty body. Every other host gets the JSON reply.
            byte[] body = (path.startsWith("/www.citram.es/") ? (path.endsWith("/VENTAPREPAGOTITULO/VentaPrepagoTitulo.svc")
                    && request.contains("0030000000001") ? soap : "") : json).getBytes();
            // An empty body is answered with 404. A length of -1 tells HttpServer there is no
            // body.
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // From here on, every service URL the app builds reaches this server.
        System.setProperty(HttpService.LOCAL_BASE_URL_SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            // The SOAP service knows this card, so its ticket name CITRAM is read from the escaped
            // XML in the envelope.
            assertEquals("CITRAM", cardFrom("0030000000001").tickets.get(0).name);

            // The SOAP service answers 404 for this card, so the data comes from the JSON reply.
            CardInformation welbits = cardFrom("0030000000002");
            assertEquals("0030000000002", welbits.idCard);
            assertTrue(welbits.isActive);
            assertEquals("OTHER1", welbits.tickets.get(0).name);
            // The JSON charge.lastUseDate is stored as chargeLastUseDate.
            assertEquals("2024-02-01", welbits.tickets.get(0).chargeLastUseDate);
        } finally {
            // Stopping the server and pointing services at a closed port means later tests in this
            // JVM cannot reach it.
            server.stop(0);
            Services.useNoServer();
        }
    }
}
