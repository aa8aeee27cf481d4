/*
 * Checks how TruCodePayload classifies scanned text: trimmed text with three dotted parts is V2,
 * other non-blank text is V3, and null or blank text is INVALID.
 */
package com.zenteria.android.trucode.camera.trucode;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TruCodePayloadTest {

    @Test
    public void threeDotSeparatedPartsAreV2AndOtherTextIsV3() {
        TruCodePayload v2 = new TruCodePayload(" id.nonce.signature\n");
        assertEquals(TruCodePayload.Type.V2, v2.type());
        assertEquals("id.nonce.signature", v2.payload());

        assertEquals(TruCodePayload.Type.V3, new TruCodePayload("4f1c2a9e7b").type());
        // Four parts is not three, so this is V3 despite the dots.
        assertEquals(TruCodePayload.Type.V3, new TruCodePayload("a.b.c.d").type());
    }

    @Test
    public void blankOrMissingPayloadIsInvalid() {
        assertEquals(TruCodePayload.Type.INVALID, new TruCodePayload(null).type());
        assertEquals(TruCodePayload.Type.INVALID, new TruCodePayload(" \n").type());
    }
}
