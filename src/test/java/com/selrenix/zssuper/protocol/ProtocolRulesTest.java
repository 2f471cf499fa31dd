/*
 * Covers three protocol rules: how a request's sign is built and its body encoded, which server
 * answers count as success and when data parses into an object, and how ZSGameHttpEngine reports
 * an HTTP failure, still sends without a handler, and rejects work after shutdown. The engine test
 * runs a local SdkServer that is stopped in finally.
 */
package com.selrenix.zssuper.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.selrenix.sdkserver.SdkServer;
import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;
import com.selrenix.zssuper.protocol.response.ZSInitInfo;
import com.selrenix.zssuper.protocol.secret.MD5;
import com.selrenix.zssuper.protocol.utils.AssetsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;

/**
 * The request signing, the answer's success rule and the engine's error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolRulesTest {

    @Test
    public void signUsesSortedRawNonEmptyValuesAndTheBodyEncodesThem() {
        // Called only for its effect, before the request is built; the expected sign ends with two
        // key values that the request does not set itself.
        AssetsUtils.readAssetsJson(RuntimeEnvironment.getApplication(), "zs_config.json");
        ZSReportRoleInfo role = new ZSReportRoleInfo();
        role.setRole_name(" Hero One ");
        role.setRole_id("r1");
        role.setAttach("");
        role.setApp_id("1001");

        // The sign takes the non-empty parameters sorted by name. The empty attach is dropped,
        // role_name is trimmed, and device-type and event=0 are added. It joins method, encoded
        // path and the whole parameter string encoded once (= to %3D, & to %26, space to %20),
        // then the two keys, and takes the MD5 of the result.
        String sign = role.generateSignString("POST", "user/uprole");

        String params = "app_id=1001&device-type=ph5sdk-micro&event=0&role_id=r1&role_name=Hero One";
        assertEquals(MD5.md5("POST&user%2Fuprole&" + params.replace("=", "%3D").replace("&", "%26")
                .replace(" ", "%20") + "&zs_client_key_2001&zs_channel_key_3001"), sign);
        // The body lists the same sorted parameters with only spaces encoded, followed by the sign
        // and a trailing ampersand.
        assertEquals(params.replace(" ", "%20") + "&sign=" + sign + "&", role.toString());
    }

    @Test
    public void onlyCode200IsSuccessAndOnlyAnObjectParses() {
        Gson gson = new Gson();
        // Code 201 is not a success even with a message and data present.
        assertFalse(gson.fromJson("{\"code\":201,\"msg\":\"x\",\"data\":{}}", ZSGameResponseResult.class).isSuccess());
        // Code 200 with array data still counts as success, but parseDataObject returns null
        // because data is not an object, and it does the same when data is absent.
        ZSGameResponseResult array = gson.fromJson("{\"code\":200,\"data\":[1]}", ZSGameResponseResult.class);
        assertTrue(array.isSuccess());
        assertNull(array.parseDataObject(ZSInitInfo.class));
        assertNull(gson.fromJson("{\"code\":200}", ZSGameResponseResult.class).parseDataObject(ZSInitInfo.class));
    }

    @Test
    public void anHttpErrorReachesTheHandlerAndAShutEngineTakesNoTask() throws Exception {
        SdkServer server = SdkServer.start();
        // getBaseUrl is overridden to put missing/ in front of the path, so the local server
        // answers with an error and records no call.
        ZSGameHttpEngine engine = new ZSGameHttpEngine(1) {
            @Override
            protected String getBaseUrl(ZSGameApiService service) {
                return server.baseUrl() + "missing/" + service.value();
            }
        };
        Exception[] failure = new Exception[1];
        ZSGameHttpResponseSimpleHandler handler = new ZSGameHttpResponseSimpleHandler() {
            @Override
            public void onAsyncException(int taskId, Exception e) {
                failure[0] = e;
            }
        };
        try {
            // An accepted post returns a positive task id.
            assertTrue(engine.post(engine.getBaseUrl(ZSGameApiService.SDK_INIT), new ZSReportRoleInfo(), handler) > 0);
            // Polls for up to 10 seconds and drains the main looper on each pass, so the handler's
            // failure callback can run; the failure arrives as an IOException.
            long end = System.currentTimeMillis() + 10_000;
            while (failure[0] == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(String.valueOf(failure[0]), failure[0] instanceof IOException);
            assertTrue(server.calls.isEmpty());

            // A request posted without a handler still goes out.
            engine.post(server.baseUrl() + ZSGameApiService.SDK_INIT.value(), new ZSReportRoleInfo(), null);
            end = System.currentTimeMillis() + 10_000;
            while (server.calls.isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            assertEquals(Arrays.asList("sdk/init"), server.calls);

            // After shutdown, post takes no task and returns -1.
            engine.shutdown();
            assertEquals(-1, engine.post(engine.getBaseUrl(ZSGameApiService.SDK_INIT), new ZSReportRoleInfo(), handler));
        } finally {
            server.stop();
        }
    }
}
