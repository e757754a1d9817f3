/*
 * Tests the rules that signing in rests on, without any screens: how `CommonCallBack` routes an
 * answer by its status, how `RestUtils` signs and checks requests, and how `LoginUtils` reads the
 * stored login account. `Recorder` feeds `CommonCallBack` answers built by `reply`, and errors
 * made up in the test, then records which callbacks ran and in what order. The signatures are
 * compared with a SHA-256 of the expected joined text, computed by `sha256`.
 */
package com.quarovan.chrpandroid.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quarovan.chrpandroid.activity.LoginActivity;
import com.quarovan.chrpandroid.util.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

/** The rules that signing in rests on: the status routing, the request signature, the stored account. */
@RunWith(RobolectricTestRunner.class)
public class SignInRulesTest {

    /** Records what CommonCallBack routes to. */
    private static class Recorder extends CommonCallBack<ApiResponse<Object>> {
        /**
         * Holds each callback as a string in the order it ran; a null response is marked, so a
         * failure without an answer can be told apart.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuc(String status, String msg, Response<ApiResponse<Object>> response) {
            calls.add("suc " + status);
        }

        @Override
        public void onFail(String status, String msg, Response<ApiResponse<Object>> response) {
            calls.add("fail " + status + " " + msg + (response == null ? " no response" : ""));
        }

        @Override
        public void onComplete() {
            calls.add("complete");
        }
    }

    /**
     * A successful HTTP answer whose body has only a status and a message.
     */
    private static Response<ApiResponse<Object>> reply(String status, String msg) {
        ApiResponse<Object> body = new ApiResponse<>();
        body.status = status;
        body.msg = msg;
        return Response.success(body);
    }

    @Test
    public void commonCallBackRoutesByStatus() {
        Recorder ok = new Recorder();
        // Status "1" counts as success, and `onComplete` always runs last.
        ok.onResponse(null, reply("1", "OK"));
        assertEquals(List.of("suc 1", "complete"), ok.calls);

        Recorder refused = new Recorder();
        // Any other status calls `onFail` with the server's message, which is also shown as a
        // toast.
        refused.onResponse(null, reply("B00002", "The code is wrong"));
        assertEquals(List.of("fail B00002 The code is wrong", "complete"), refused.calls);
        assertEquals("The code is wrong", ShadowToast.getTextOfLatestToast());

        Recorder httpError = new Recorder();
        // A failed HTTP answer has no body, so `onFail` gets status 4444 and no response.
        httpError.onResponse(null, Response.error(500, ResponseBody.create(MediaType.parse("text/plain"), "")));
        assertEquals(2, httpError.calls.size());
        assertEquals("complete", httpError.calls.get(1));
        assertTrue(httpError.calls.get(0).startsWith("fail 4444") && httpError.calls.get(0).endsWith("no response"));

        Recorder timeout = new Recorder();
        // A network error goes through `onFailure`, which uses the same 4444 status with the
        // exception's message and adds its own timeout toast.
        timeout.onFailure(null, new SocketTimeoutException("slow"));
        assertEquals(List.of("fail 4444 slow no response", "complete"), timeout.calls);
        assertEquals("The network timed out, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredLoginStatusLogsOutInsteadOfFailing() {
        // A login must be in place so the test can see that the expired status ends it.
        LoginUtils.refreshToken("old");
        Recorder expired = new Recorder();
        expired.onResponse(null, reply("B00401", "expired"));

        // `B00401` neither succeeds nor fails: only `onComplete` runs, while the session is
        // cleared and the login screen is started.
        assertEquals(List.of("complete"), expired.calls);
        assertFalse(LoginUtils.isLogin());
        assertEquals("Your login has expired, please log in again", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    private static String sha256(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        // `%064x` keeps leading zeros, so the hex text always has 64 digits, the same as the
        // signature.
        return String.format("%064x", new BigInteger(1, digest));
    }

    @Test
    public void theSignatureJoinsTheFieldsInItsFixedOrder() throws Exception {
        // The expected text is a fixed prefix followed by each field as a string in argument
        // order, so an empty body adds nothing.
        assertEquals(sha256("SIGN_SECRET_PLACEHOLDERdev1242.34N0NCE1700000000000"),
                RestUtils.sign("dev1", 2, 4, "2.34", "N0NCE", 1700000000000L, ""));
        // The token goes right after the prefix and the body at the end.
        assertEquals(sha256("SIGN_SECRET_PLACEHOLDERtokdev1242.34N0NCE1700000000000body"),
                RestUtils.sign("tok", "dev1", 2, 4, "2.34", "N0NCE", 1700000000000L, "body"));
    }

    @Test
    public void checkSignAcceptsOnlyTheMatchingSignature() throws Exception {
        String signature = sha256("SIGN_SECRET_PLACEHOLDERtokN0NCE1700000000000body");
        // `checkSign` rebuilds the text from prefix, token, nonce, timestamp and body, so a
        // timestamp one millisecond off no longer matches.
        assertTrue(RestUtils.checkSign("tok", "N0NCE", "1700000000000", "body", signature));
        assertFalse(RestUtils.checkSign("tok", "N0NCE", "1700000000001", "body", signature));
        // an empty token and body add nothing
        assertTrue(RestUtils.checkSign("", "N0NCE", "1", null, sha256("SIGN_SECRET_PLACEHOLDERN0NCE1")));
        assertEquals("", RestUtils.getSignBody(""));
    }

    @Test
    public void theLastLoginAccountSplitsAreaCodeAndNumber() {
        // With nothing stored, index 0 gives the default area code "+86" and index 1 an empty
        // number.
        assertEquals("+86", LoginUtils.getLastLoginAccount(0));
        assertEquals("", LoginUtils.getLastLoginAccount(1));

        LocalStorage.setLoginAccount("+1", "5551234");
        assertEquals("+1", LoginUtils.getLastLoginAccount(0));
        assertEquals("5551234", LoginUtils.getLastLoginAccount(1));
        // An index past the two parts gives an empty string, not an error.
        assertEquals("", LoginUtils.getLastLoginAccount(2));

        LocalStorage.setLoginAccount(",5551234");
        // An empty area part falls back to "+86".
        assertEquals("+86", LoginUtils.getLastLoginAccount(0));

        LocalStorage.setLoginAccount("5551234");
        // A single value is not taken as the area code, so it falls back to "+86" and leaves the
        // number empty.
        assertEquals("+86", LoginUtils.getLastLoginAccount(0));
        assertEquals("", LoginUtils.getLastLoginAccount(1));
    }
}
