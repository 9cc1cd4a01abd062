/*
 * Plays the device's side of the port-6000 exchange against a running GetDeviceIdThread. The test
 * connects, sends a 53-byte report whose 48-byte block carries the RC4-encrypted device id, reads
 * the two-byte answer, and collects what the thread posts to its handler. deviceReports owns the
 * thread's whole life: it starts the thread, drives the socket and stops the thread in finally, so
 * the tests only build the encrypted block and check the result. The handler runs on the main
 * looper, so the test idles that looper itself while it waits.
 */
package cn.obrivex.caapp.cmn.devicebind;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import phone.Phone;

/** A device that joined the home Wi-Fi reports its id on port 6000, as the Wi-Fi setup screens wait for. */
@RunWith(RobolectricTestRunner.class)
public class GetDeviceIdThreadTest {

    /**
     * Copies of the messages the thread posts, in the order they arrive; the tests read the first
     * one.
     */
    private final List<Message> got = new ArrayList<>();
    /** Where the device's report is cut in two, the second part sent a moment later (53: sent whole). */
    private int splitAt = 53;

    private byte[] report(String devId, byte[] block48) {
        // Byte 0 holds the total length, 53; byte 2 holds the id's length, 23 for the ids used
        // here; bytes 5 to 52 hold the block; bytes 1, 3 and 4 stay zero.
        byte[] msg = new byte[53];
        msg[0] = 53;
        msg[2] = (byte) devId.length();
        System.arraycopy(block48, 0, msg, 5, 48);
        return msg;
    }

    private String deviceReports(String subType, String devId, byte[] encrypted) throws Exception {
        GetDeviceIdThread t = new GetDeviceIdThread(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because the looper recycles the original message once
                // handleMessage returns.
                got.add(Message.obtain(msg));
            }
        }, 80);
        // Set before start, so the thread already has the model when the report arrives.
        t.mSubType = subType;
        t.start();
        byte[] answer = new byte[2];
        try {
            Socket s = null;
            // 600 tries, 100 ms apart.
            for (int i = 0; i < 600 && s == null; i++) { // up to a minute: the thread opens its port
                try {
                    s = new Socket(InetAddress.getLoopbackAddress(), 6000);
                } catch (java.io.IOException e) {
                    Thread.sleep(100);
                }
            }
            OutputStream out = s.getOutputStream();
            byte[] msg = report(devId, encrypted);
            // With splitAt 53 the whole report goes in one write and the branch below is skipped.
            // With 25, the first write carries 25 bytes and, 300 ms later, the second carries the
            // other 28.
            out.write(msg, 0, splitAt);
            out.flush();
            if (splitAt < msg.length) {
                Thread.sleep(300);
                out.write(msg, splitAt, msg.length - splitAt);
                out.flush();
            }
            // Blocks until both bytes of the answer have arrived.
            new DataInputStream(s.getInputStream()).readFully(answer);
            s.close();
            // Each pass sleeps 50 ms of real time and advances the main looper by 10 ms, so the
            // thread's posted message gets handled. The loop ends as soon as one message has
            // arrived.
            for (int i = 0; i < 1200 && got.isEmpty(); i++) { // up to a minute: the thread answers
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
        } finally {
            // Stops the thread even when a step above throws.
            t.stopAllThread();
        }
        // ISO-8859-1 maps each byte to one char, so the caller can turn the answer back into the
        // same two bytes before decrypting it.
        return new String(answer, StandardCharsets.ISO_8859_1);
    }

    @Test
    public void takesTheIdThatTheDeviceEncryptedWithItsModelsKeyAndAnswersOk() throws Exception {
        Phone.holdDevicePort();
        String devId = "A0B1C2D3E4F5_0200_G50P1";
        byte[] block = new byte[48];
        // The id's 23 characters fill the start of the block and the rest stays zero.
        // devId.length() equals its UTF-8 byte count only because every character is ASCII.
        System.arraycopy(devId.getBytes(StandardCharsets.UTF_8), 0, block, 0, devId.length());
        // the G50P1's own key, the one that QKDeviceBind hands over for it
        String key = "25KVGFrcHdSMWR0U";

        String answer = deviceReports("G50P1", devId, EncryptUtil.rc4(key, block));

        // Message code 88 carries the decrypted id as its obj, and the answer, decrypted with the
        // same key, reads "OK".
        assertEquals(88, got.get(0).what);
        assertEquals(devId, got.get(0).obj);
        assertEquals("OK", new String(EncryptUtil.rc4(key, answer.getBytes(StandardCharsets.ISO_8859_1)), StandardCharsets.UTF_8));
    }

    @Test
    public void takesTheWholeIdWhenTheDeviceSendsItInTwoParts() throws Exception {
        Phone.holdDevicePort();
        String devId = "A0B1C2D3E4F5_0200_G50P1";
        byte[] block = new byte[48];
        System.arraycopy(devId.getBytes(StandardCharsets.UTF_8), 0, block, 0, devId.length());
        String key = "25KVGFrcHdSMWR0U";
        splitAt = 25; // the header and the block's first 20 bytes, then the rest

        deviceReports("G50P1", devId, EncryptUtil.rc4(key, block));

        assertEquals(88, got.get(0).what);
        assertEquals(devId, got.get(0).obj);
    }
}
