/*
 * Tests that JsonObjectRequest and JsonArrayRequest decode raw response bytes with the charset
 * named in the content-type header before parsing them as JSON. Bodies of the wrong JSON kind,
 * unknown charsets and truncated bodies surface as a Response whose error has code 8, not as
 * thrown exceptions. A second test checks that ResponseListener routes a success Response to
 * deliverSuccess. It also checks that a NetworkError goes to deliverError with a message chosen by
 * its code.
 */
package com.mintegral.msdk.base.common.net.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mintegral.msdk.base.common.net.Response;
import com.mintegral.msdk.base.common.net.error.NetworkError;
import com.mintegral.msdk.base.common.net.listener.ResponseListener;
import com.mintegral.msdk.base.common.net.response.Header;
import com.mintegral.msdk.base.common.net.response.NetworkResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** JSON requests parse bodies in the headers' charset; the listener delivers results and error messages. */
@RunWith(RobolectricTestRunner.class)
public class JsonObjectRequestTest {

    /**
     * Sets both the body's byte encoding and the header naming it, so each case controls the two
     * independently.
     */
    private static NetworkResponse answer(String body, String charset, String contentType) throws Exception {
        return new NetworkResponse(body.getBytes(charset), Collections.singletonList(new Header("content-type", contentType)));
    }

    @Test
    public void parsesInTheHeadersCharsetAndFailsOnBadBodies() throws Exception {
        JsonObjectRequest objects = new JsonObjectRequest(JsonRequest.GET, "http://127.0.0.1/", null, null);
        // The bytes are UTF-16 and the header's charset is quoted, so getting "Łódź" back shows
        // the quoted header value was used for decoding.
        Response<JSONObject> good = objects.parseNetworkResponse(answer("{\"name\":\"Łódź\"}", "UTF-16", "application/json; charset=\"UTF-16\""));
        assertEquals("Łódź", good.result.getString("name"));
        assertNull(good.error);
        // An array body given to the object request is a parse error, code 8.
        assertEquals(8, objects.parseNetworkResponse(answer("[1]", "UTF-8", "application/json")).error.errorCode);
        // An unknown charset name also ends as code 8 rather than an escaping exception.
        assertEquals(8, objects.parseNetworkResponse(answer("{}", "UTF-8", "text/json; charset=no-such")).error.errorCode);

        JsonArrayRequest arrays = new JsonArrayRequest(JsonRequest.GET, "http://127.0.0.1/", null, null);
        // In ISO-8859-1, "é" is a single byte, and the header has no space after the semicolon.
        // Getting "é" back shows that this charset was still found and used.
        JSONArray array = arrays.parseNetworkResponse(answer("[\"é\"]", "ISO-8859-1", "text/plain;charset=ISO-8859-1")).result;
        assertEquals("é", array.getString(0));
        // A lone "{" is truncated JSON, so the array request reports code 8 as well.
        assertEquals(8, arrays.parseNetworkResponse(answer("{", "UTF-8", "text/plain")).error.errorCode);
    }

    @Test
    public void responseListenerDeliversTheResultAndTheErrorMessage() {
        final List<String> told = new ArrayList<>();
        ResponseListener listener = new ResponseListener() {
            @Override
            public void deliverSuccess(String result) {
                told.add("ok " + result);
            }

            @Override
            public void deliverError(String msg) {
                told.add("error " + msg);
            }
        };
        // onSuccess hands the result "body" to deliverSuccess.
        listener.onSuccess(Response.success("body", null));
        listener.onError(new NetworkError(8, null));
        // Code 8 becomes "response parse error" and code 1 becomes "connection failed", delivered
        // in call order.
        listener.onError(new NetworkError(1, null));
        assertEquals("[ok body, error response parse error, error connection failed]", told.toString());
    }
}
