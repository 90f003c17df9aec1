/*
 * Checks that an InvalidKMSResourceException built from a message returns that message through
 * getErrorMessage. It also checks that the exception returns the code passed to setCode through
 * getCode. The test runs under Robolectric.
 */
package com.amazonaws.services.kinesisfirehose.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Kinesis exception keeps its message and the error code it is given. */
@RunWith(RobolectricTestRunner.class)
public class InvalidKMSResourceExceptionTest {

    @Test
    public void keepsTheKinesisErrorCode() {
        InvalidKMSResourceException exception = new InvalidKMSResourceException("KMS key is disabled");
        exception.setCode("InvalidKMSResourceException");

        assertEquals("InvalidKMSResourceException", exception.getCode());
        assertEquals("KMS key is disabled", exception.getErrorMessage());
    }
}
