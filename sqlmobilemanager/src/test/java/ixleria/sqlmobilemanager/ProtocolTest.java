/*
 * Checks the byte-order conversions of BitConverter, and that a TransmissionData packet encoded
 * with Encrypt parses back to the same source, destination and data.
 */
package ixleria.sqlmobilemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import ixleria.sqlmobilemanager.net.TransmissionData;
import ixleria.sqlmobilemanager.utilities.BitConverter;

import org.junit.Test;

/** The wire helpers the clients use: the length-field conversions and a packet's parse. */
public class ProtocolTest {
    @Test
    public void bitConverterConvertsBothWays() throws Exception {
        BitConverter bc = new BitConverter(4);
        // Four bytes are read low byte first from the offset, and the fifth is ignored: 0 + 0*256
        // + 1*65536 + 2*16777216.
        assertEquals(65536 + 2 * 16777216L, bc.toInt32(new byte[] {0, 0, 1, 2, 0}, 0));
        assertEquals(513, bc.toInt32(new byte[] {1, 2, 0, 0}, 0));
        assertEquals(513, bc.toInt16(new byte[] {1, 2}, 0));
        BitConverter twice = new BitConverter(2);
        // getBytes writes the low byte first: 513 is 1 + 2*256, which gives {1, 2}.
        assertArrayEquals(new byte[] {1, 2}, twice.getBytes(513));
        assertArrayEquals(new byte[] {1, 0}, twice.getBytes(1));
        assertArrayEquals(new byte[] {0, 0, 3}, new BitConverter(2).getUnicodeBytes(0xC000));
    }

    @Test
    public void transmissionDataParsesTheIdentifiersSent() throws Exception {
        byte[] packet = new TransmissionData(5, "device", "service@company", "data", 0, "").Encrypt();
        // The parse takes the same trailing arguments as the encode.
        TransmissionData received = new TransmissionData(packet, true, 0, "");
        assertEquals("device", received.getSourceIdentifier());
        assertEquals("service@company", received.getDestinationIdentifier());
        assertEquals("data", received.getData());
    }
}
