/*
 * Waits for one TCP connection on port 6000 and reads a fixed-layout frame carrying an encrypted
 * device id. It decrypts the id with a scheme picked from the subtype string, answers with an
 * encrypted "OK", and reports the id to the caller's Handler. start launches the thread and arms a
 * 180-second timer on a Handler. run binds the server socket, accepts a single client and hands it
 * to a ClientDealThread, which does the exchange on its own thread and posts message 88 with the
 * id. If the timer fires first, it stops the thread, closes the server socket and posts 89;
 * stopAllThread is the call that cancels the timer.
 */
package cn.obrivex.caapp.cmn.devicebind;

import android.os.Handler;
import android.os.Message;

import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class GetDeviceIdThread extends Thread{

    /**
     * Fixed listening port; InetSocketAddress with only a port binds the wildcard address, so any
     * local interface can reach it.
     */
    private int port = 6000;

    /**
     * Created lazily on the first pass of run and shared with the stop methods, which close it
     * from other threads to end a blocking accept.
     */
    private ServerSocket serverSocket = null;

    /**
     * Receives what 88 with the device id as obj from the worker thread, and what 89 when the
     * timer fires; the constructor's argument must be non-null, since both paths send to it
     * without checking.
     */
    private Handler mHandler;

    /**
     * 180 * 1000 = 180000 ms, so the timer fires three minutes after start unless stopAllThread
     * removes it first.
     */
    private int FRIGE_TIMEOUT = 180 * 1000;

    /**
     * Handler() with no arguments binds to the Looper of the constructing thread, so construction
     * and start must happen on a thread that has one; start replaces this instance with a fresh
     * one.
     */
    private Handler timeoutHandler = new Handler();

    private Runnable timeoutRunnable;

    private int mType = Common.BIND_TYPE_QINGKE;

    /**
     * Selects both the decryption of the incoming payload and the encryption of the reply. It is
     * read only when a client frame is processed, so it may be assigned after start but must not
     * be null by then. An empty value matches none of the equals, contains or startsWith tests.
     */
    public String mSubType = "";

    /**
     * Holds the one accepted socket; the worker gets the same reference and is responsible for
     * closing it.
     */
    private Socket client;

    /**
     * Identity token for the run loop: it starts as this thread and stopThread sets it to null, so
     * run's comparison stops the thread before it accepts. It is volatile so that a stop issued
     * from another thread is seen.
     */
    private volatile Thread blinker = this;

    public GetDeviceIdThread(Handler handler, int type) {
        mHandler = handler;
        mType = type;
    }

    @Override
    public void start() {
        // super.start runs before the timer is armed, so run may already be binding the socket
        // when the timer is scheduled; the 180 s count begins here, not at bind.
        super.start();
        timeoutHandler = new Handler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Interrupting alone does not unblock ServerSocket.accept, which is why the server
                // socket is closed as well; closing makes a pending accept throw, and run's catch
                // then ends the thread.
                stopThread();
                stopSocketServer();
                Message msg = new Message();
                // 89 marks the timeout path; the worker's success message uses 88.
                msg.what = 89;
                mHandler.sendMessage(msg);
            }
        };
        // The runnable executes on the Handler's Looper thread, not on this listener thread.
        timeoutHandler.postDelayed(timeoutRunnable, FRIGE_TIMEOUT);
    }

    /**
     * Idempotent: after the first call blinker is null, so later calls do nothing. When run calls
     * it after accept, the thread interrupts itself and the flag stays set for the rest of run.
     */
    public void stopThread() {
        if (blinker != null) {
            blinker.interrupt();
            blinker = null;
        }
    }

    /**
     * Close on an already closed socket has no effect; a thread blocked in accept receives a
     * SocketException, which run catches as an IOException.
     */
    public void stopSocketServer(){
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Full shutdown from the caller: stop the run loop, close the listening socket, and drop the
     * pending timeout so message 89 is not sent afterwards. It does not touch a worker that is
     * already handling a client.
     */
    public void stopAllThread() {
        stopThread();
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        timeoutHandler.removeCallbacks(timeoutRunnable);
        // Passing null clears every pending callback and message on timeoutHandler, covering
        // anything posted there besides timeoutRunnable.
        timeoutHandler.removeCallbacksAndMessages(null);
    }
    @Override
    public void run() {
        // Captured so the blinker check compares against the thread actually executing run, which
        // is this object once started through start.
        Thread thisThread = Thread.currentThread();
        // The loop body runs once: the break at the bottom ends it after an accepted client, and a
        // blinker mismatch or an IOException also leaves it.
        while (true) {
            try {
                // Binds only on the first pass; setReuseAddress must be set before bind to take
                // effect, and it lets the port be bound again while an earlier socket on it
                // lingers in TIME_WAIT.
                if (serverSocket == null) {
                    serverSocket = new ServerSocket();
                    serverSocket.setReuseAddress(true);
                    serverSocket.bind(new InetSocketAddress(port));
                }
                // Catches a stop that arrived before accept, for example stopAllThread called
                // between start and this check.
                if (blinker != thisThread) {
                    break;
                }

                // Blocks until a client connects or a stop method or the timer closes the socket;
                // the close case surfaces as an IOException handled below.
                client = serverSocket.accept();
                // The exchange runs on a separate thread so this one can finish, and the socket's
                // lifetime passes to ClientDealThread.
                new Thread(new ClientDealThread(client)).start();
                // Only one client is served: clearing blinker here, together with the break below,
                // ends listening. The server socket itself stays open until a stop method or the
                // timer closes it.
                stopThread();
            } catch (IOException e) {
                e.printStackTrace();
            }
            break;
        }
    }

    // Little-endian: b[0] is the low byte, b[1] the high byte
    public short bytesToShort(byte[] b) {
        // Worked example: b = {0x10, 0x02} gives s0 = 0x0010 and s1 = 0x0200, so the result is
        // 0x0210 = 528. b = {0x00, 0x80} gives 0x8000, which as a short is -32768. Only b[0] and
        // b[1] are read, so the array needs at least two bytes.
        short s = 0;
        // Masking with 0xff drops the sign extension of negative bytes, so 0xFF becomes 255 rather
        // than -1.
        short s0 = (short) (b[0] & 0xff);
        short s1 = (short) (b[1] & 0xff);
        s1 <<= 8;
        s = (short) (s0 | s1);
        return s;
    }

    /**
     * Handles one accepted connection: it reads the frame, decrypts with the branch for mSubType,
     * writes the encrypted reply and posts the id. As an inner class it reads the outer mSubType
     * and mHandler at the moment it runs.
     */
    public class ClientDealThread implements Runnable {
        private Socket mClient = null;
        /**
         * The payload read is fixed at 48 bytes regardless of the total length in the header, and
         * each decrypt helper receives exactly this buffer.
         */
        private final int payloadBufLen = 48;
        private byte payloadBuf[] = new byte[payloadBufLen];
        /**
         * Plain reply text; getBytes uses the platform default charset, which for these two ASCII
         * letters yields two bytes.
         */
        private String resultOK = "OK";

        public ClientDealThread(Socket client) {
            super();
            this.mClient = client;
        }

        public void run() {
            try {
                DataInputStream dataInputStream = new DataInputStream(
                        mClient.getInputStream());
                DataOutputStream dataOutputStream = new DataOutputStream(
                        mClient.getOutputStream());

                // Header: total length (2 bytes), device id length (2 bytes), one more byte, then the encrypted payload
                byte[] totalLen = new byte[2];
                // readFully blocks until both bytes arrive and throws EOFException if the peer
                // closes first. EOFException is an IOException, so the outer catch and finally
                // handle it. The total length is only logged.
                dataInputStream.readFully(totalLen, 0, 2);
                MyLog.e("$$$$$$totalLen===",
                        String.valueOf(bytesToShort(totalLen)));

                byte[] device_id_len = new byte[2];
                dataInputStream.readFully(device_id_len, 0, 2);
                // Values above 32767 come out negative from bytesToShort, and the substring guard
                // below then leaves the id empty.
                short length = bytesToShort(device_id_len);
                MyLog.e("$$$$$device_id_len===", String.valueOf(length));

                // The byte after the id length is read and discarded, keeping the stream aligned
                // to the start of the 48-byte payload.
                dataInputStream.readByte();
                byte[] decodeBytes = null;
                String dev_id = "";

                // Reads exactly 48 bytes; a shorter frame ends in EOFException before any
                // decryption runs.
                dataInputStream.readFully(payloadBuf, 0, payloadBufLen);
                // The first matching branch wins, so a subtype that satisfies both a wildcard or
                // contains test and a later equals test uses the earlier branch. Several Aircon
                // variants share one routine. A new subtype must be added here and to the reply
                // chain below at matching positions.
                if (mSubType.equals("02") || mSubType.equals("03")) {
                    decodeBytes = EncryptUtil.decryptForBL(payloadBuf);
                } else if (mSubType.equals("3435")) {
                    decodeBytes = EncryptUtil.decryptForToilet3435(payloadBuf);
                } else if (mSubType.equals("PL40")) {
                    decodeBytes = EncryptUtil.decryptForToiletPL40(payloadBuf);
                } else if (mSubType.equals("CH2385")) {
                    decodeBytes = EncryptUtil.decryptForToiletCH2835(payloadBuf);
                } else if (mSubType.equals("HX200")) {
                    decodeBytes = EncryptUtil.decryptForMicrowave(payloadBuf);
                } else if (mSubType.equals("G50P1")) {
                    decodeBytes = EncryptUtil.decryptForSG(payloadBuf);
                } else if (mSubType.equals("RS870")) {
                    decodeBytes = EncryptUtil.decryptForRS(payloadBuf);
                } else if (Util.checkWildCardSubtypeid(mSubType, "ERV")) {
                    decodeBytes = EncryptUtil.decryptForERV(payloadBuf);
                } else if (mSubType.equals("NR-D501CX")) {
                    decodeBytes = EncryptUtil.decryptForNRD501(payloadBuf);
                } else if (mSubType.equals("04") || mSubType.equals("05") || mSubType.equals("06") || mSubType.equals("09") || mSubType.equals("10")
                        || mSubType.equals("11") || mSubType.equals("12")) {
                    decodeBytes = EncryptUtil.decryptForBD158(payloadBuf);
                } else if (Util.checkWildCardSubtypeid(mSubType, "LD5C")) {
                    // Inside the LD5C wildcard branch the exact value LD5C-X takes its own
                    // routine; every other match uses the plain one.
                    if (mSubType.equals("LD5C-X")) {
                        decodeBytes = EncryptUtil.decryptForLD5CX(payloadBuf);
                    } else {
                        decodeBytes = EncryptUtil.decryptForLD5C(payloadBuf);
                    }
                } else if (mSubType.equals("07")) {
                    decodeBytes = EncryptUtil.decryptForU8345(payloadBuf);
                } else if (mSubType.equals("08")) {
                    decodeBytes = EncryptUtil.decryptForU1056(payloadBuf);
                } else if (mSubType.equals("BakerCA18")) {
                    decodeBytes = EncryptUtil.decryptForBakerCA18(payloadBuf);
                } else if (mSubType.equals("SC300")) {
                    decodeBytes = EncryptUtil.decryptForSC300(payloadBuf);
                } else if (mSubType.equals("Fridge-03") || mSubType.equals("Fridge-04") || mSubType.equals("Fridge-06"))
                {
                    decodeBytes = EncryptUtil.decryptForFridge3V(payloadBuf);
                } else if (mSubType.equals("Fridge-05")) {
                    decodeBytes = EncryptUtil.decryptForFridgeF522TXE(payloadBuf);
                } else if (mSubType.equals("PXP60C")) {
                    decodeBytes = EncryptUtil.decryptForPXP60C(payloadBuf);
                } else if (mSubType.equals("63C8PX")) {
                    decodeBytes = EncryptUtil.decryptFor63C8PX(payloadBuf);
                } else if (mSubType.equals("VXR110C") || mSubType.equals("113C8VX")) {
                    decodeBytes = EncryptUtil.decryptForVXR110C(payloadBuf);
                } else if (mSubType.equals("Aircon")) {
                    decodeBytes = EncryptUtil.decryptForAW18(payloadBuf);
                } else if (mSubType.equals("AirconET")) {
                    decodeBytes = EncryptUtil.decryptForAW18(payloadBuf);
                } else if (mSubType.equals("AirconVRF")) {
                    decodeBytes = EncryptUtil.decryptForAW18(payloadBuf);
                } else if (mSubType.equals("AirconAW")) {
                    decodeBytes = EncryptUtil.decryptForAW18(payloadBuf);
                } else if (mSubType.equals("AirconAW22")) {
                    decodeBytes = EncryptUtil.decryptForAW22(payloadBuf);
                } else if (mSubType.equals("AirconAW27")) {
                    decodeBytes = EncryptUtil.decryptForAW27(payloadBuf);
                } else if (mSubType.equals("AirconAE9")) {
                    decodeBytes = EncryptUtil.decryptForAE9(payloadBuf);
                } else if (mSubType.equals("AirconAE13")) {
                    decodeBytes = EncryptUtil.decryptForAE13(payloadBuf);
                } else if (mSubType.equals("AirconDG9")) {
                    decodeBytes = EncryptUtil.decryptForDG9(payloadBuf);
                } else if (mSubType.equals("AirconDG13")) {
                    decodeBytes = EncryptUtil.decryptForDG13(payloadBuf);
                } else if (mSubType.equals("AirconDG18")) {
                    decodeBytes = EncryptUtil.decryptForDG18(payloadBuf);
                } else if (mSubType.equals("54BA1C")) {
                    decodeBytes = EncryptUtil.decryptFor54BA1C(payloadBuf);
                } else if (mSubType.equals("SC88J")) {
                    decodeBytes = EncryptUtil.decryptForNUSC88J(payloadBuf);
                } else if (mSubType.equals("60F2")) {
                    decodeBytes = EncryptUtil.decryptForDishWasher60F2(payloadBuf);
                } else if (mSubType.equals("SS87K")) {
                    decodeBytes = EncryptUtil.deviceSS87K(payloadBuf);
                } else if (mSubType.equals("TM210")) {
                    decodeBytes = EncryptUtil.decryptForTM210(payloadBuf);
                } else if (Util.checkWildCardSubtypeid(mSubType,"CABINET")){
                    decodeBytes = EncryptUtil.decryptForCABINET(payloadBuf);
                }
                else if (mSubType.equals("13") || mSubType.equals("14")) {
                    decodeBytes = EncryptUtil.deviceMTK(payloadBuf);
                } else if (Util.checkWildCardSubtypeid(mSubType,"DCERV")) {
                    decodeBytes = EncryptUtil.dc_erv(payloadBuf);
                } else if (mSubType.equals("RB20VL1")) {
                    decodeBytes = EncryptUtil.decryptRB20VL1(payloadBuf);
                } else if (mSubType.equals("CH2483")) {
                    decodeBytes = EncryptUtil.decryptHealth_ch(payloadBuf);
                } else if (mSubType.equals("MIDERV")) {
                    decodeBytes = EncryptUtil.deviceMidErv(payloadBuf);
                } else if (mSubType.contains("NR-TS")) {
                    decodeBytes = EncryptUtil.decryptNRTS(payloadBuf);
                } else if (mSubType.equals("NR-EC30AP1") || mSubType.equals("NR-EC30AX1") || mSubType.equals("NR-C30AX1") || "Fridge-12".equals(mSubType) || "Fridge-13".equals(mSubType)||"Fridge-14".equals(mSubType)||"Fridge-11".equals(mSubType)||"Fridge-17".equals(mSubType)){
                    decodeBytes = EncryptUtil.decryptNR3500(payloadBuf);
                } else if (mSubType.contains("RSF1000C")) {
                    decodeBytes = EncryptUtil.decryptRSF1000C(payloadBuf);
                } else if (mSubType.equals("needs")) {
                    decodeBytes = EncryptUtil.decryptForNeeds(payloadBuf);
                } else if (mSubType.equals("CH2386")) {
                    decodeBytes = EncryptUtil.decryptForToiletCH2386(payloadBuf);
                } else if (mSubType.equals("LockX1")) {
                    decodeBytes = EncryptUtil.decryptLockX1(payloadBuf);
                } else if (mSubType.equals("15") || mSubType.equals("16")) {
                    decodeBytes = EncryptUtil.decryptEG168(payloadBuf);
                } else if ( mSubType.equals("17") ) {
                    decodeBytes = EncryptUtil.decryptEG168_17(payloadBuf);
                } else if ( mSubType.equals("18") ) {
                    decodeBytes = EncryptUtil.decryptEG168_18(payloadBuf);
                }else if (mSubType.equals("LockX1New")) {
                    decodeBytes = EncryptUtil.decryptLockX12019(payloadBuf);
                } else if (mSubType.equals("Lock7")) {
                    decodeBytes = EncryptUtil.decryptLock7(payloadBuf);
                } else if (mSubType.equals("JD181")) {
                    decodeBytes = EncryptUtil.decryptJD181(payloadBuf);
                }else if (mSubType.equals("NEWDCERV")) {
                    decodeBytes = EncryptUtil.decryptNewDcerv(payloadBuf);
                } else if (mSubType.equals("RB20VD1")) {
                    decodeBytes = EncryptUtil.decryptRB20VD1(payloadBuf);
                } else if (mSubType.equals("jdneeds")) {
                    decodeBytes = EncryptUtil.decryptJdNeeds(payloadBuf);
                } else if (mSubType.equals("AR60K")) {
                    decodeBytes = EncryptUtil.decryptAR60K(payloadBuf);
                } else if (mSubType.equals("MY181")) {
                    decodeBytes = EncryptUtil.decryptMY181(payloadBuf);
                } else if (mSubType.equals("54BET1C") || mSubType.equals(("54BE1C"))) {
                    decodeBytes = EncryptUtil.decrypt54BET1C(payloadBuf);
                } else if (mSubType.equals("MC-RSF600C")) {
                    decodeBytes = EncryptUtil.decryptRSF600COr680C(payloadBuf);
                } else if (mSubType.startsWith("SMALLERV")) {
                    decodeBytes = EncryptUtil.decryptForSmallErv(payloadBuf);
                } else {
                    // Default for subtypes no earlier test matched, including the empty initial
                    // value of mSubType.
                    decodeBytes = EncryptUtil.decryptToByte(payloadBuf);
                }

                // A null result skips extraction, so dev_id stays the empty string and message 88
                // still goes out with it.
                if (decodeBytes != null) {
                    // new String uses the default charset, so length counts decoded characters
                    // rather than raw bytes.
                    String str = new String(decodeBytes);
                    // Guards against an id length that is negative or longer than the decrypted
                    // text. For example, length 12 on a 48-character string keeps characters 0 to
                    // 11, while length 60 leaves dev_id empty instead of throwing.
                    if (length >= 0 && length <= str.length()) {
                        dev_id = str.substring(0, length);
                    }
                    MyLog.e("$$decodeBytes$dev_id==", dev_id);
                }

                // Encrypt the "OK" reply with the scheme matching the subtype
                byte[] resultBytes = null;
                // Mirrors the decryption chain branch for branch, so the device receives "OK"
                // under the same scheme its payload used. A few entries appear in a different
                // order than above, which changes nothing because those equals tests cannot both
                // match.
                if (mSubType.equals("02") || mSubType.equals("03"))
                {
                    resultBytes = EncryptUtil.encryptForBL(resultOK.getBytes());
                } else if(mSubType.equals("3435")) {
                    resultBytes = EncryptUtil.encryptForToilet3435(resultOK.getBytes());
                } else if (mSubType.equals("PL40")) {
                    resultBytes = EncryptUtil.encryptForToiletPL40(resultOK.getBytes());
                } else if(mSubType.equals("CH2385")) {
                    resultBytes = EncryptUtil.encryptForToiletCH2385(resultOK.getBytes());
                } else if (mSubType.equals("HX200")) {
                    resultBytes = EncryptUtil.encryptForMicrowave(resultOK.getBytes());
                } else if (mSubType.equals("G50P1")) {
                    resultBytes = EncryptUtil.encryptForSG(resultOK.getBytes());
                } else if (mSubType.equals("RS870")) {
                    resultBytes = EncryptUtil.encryptForRS(resultOK.getBytes());
                } else if (Util.checkWildCardSubtypeid(mSubType, "ERV")) {
                    resultBytes = EncryptUtil.encryptForERV(resultOK.getBytes());
                } else if (mSubType.equals("NR-D501CX")) {
                    resultBytes = EncryptUtil.encryptForNRD501(resultOK.getBytes());
                } else if (mSubType.equals("04") || mSubType.equals("05") || mSubType.equals("06") || mSubType.equals("09") || mSubType.equals("10")
                        || mSubType.equals("11") || mSubType.equals("12")) {
                    resultBytes = EncryptUtil.encryptForBD158(resultOK.getBytes());
                } else if (Util.checkWildCardSubtypeid(mSubType, "LD5C")) {
                    if (mSubType.equals("LD5C-X")) {
                        resultBytes = EncryptUtil.encryptForLD5CX(resultOK.getBytes());
                    } else {
                        resultBytes = EncryptUtil.encryptForLD5C(resultOK.getBytes());
                    }
                } else if (mSubType.equals("07")) {
                    resultBytes = EncryptUtil.encryptForU8345(resultOK.getBytes());
                } else if (mSubType.equals("08")) {
                    resultBytes = EncryptUtil.encryptForU1056(resultOK.getBytes());
                } else if (mSubType.equals("BakerCA18")) {
                    resultBytes = EncryptUtil.encryptForBakerCA18(resultOK.getBytes());
                } else if (mSubType.equals("SC300")) {
                    resultBytes = EncryptUtil.encryptForSC300(resultOK.getBytes());
                } else if (mSubType.equals("Fridge-03") || mSubType.equals("Fridge-04") || mSubType.equals("Fridge-06"))
                {
                    resultBytes = EncryptUtil.encryptForFridge3V(resultOK.getBytes());
                } else if (mSubType.equals("Fridge-05")) {
                    resultBytes = EncryptUtil.encryptForFridgeF522TXE(resultOK
                            .getBytes());
                } else if (mSubType.equals("PXP60C")) {
                    resultBytes = EncryptUtil.encryptForPXP60C(resultOK
                            .getBytes());
                } else if (mSubType.equals("63C8PX")) {
                    resultBytes = EncryptUtil.encryptFor63C8PX(resultOK.getBytes());
                } else if (mSubType.equals("VXR110C") || mSubType.equals("113C8VX")) {
                    resultBytes = EncryptUtil.encryptForVXR110C(resultOK.getBytes());
                } else if (mSubType.equals("Aircon")) {
                    resultBytes = EncryptUtil.encryptForAW18(resultOK.getBytes());
                } else if (mSubType.equals("AirconET")) {
                    resultBytes = EncryptUtil.encryptForAW18(resultOK.getBytes());
                } else if (mSubType.equals("AirconVRF")) {
                    resultBytes = EncryptUtil.encryptForAW18(resultOK.getBytes());
                } else if (mSubType.equals("AirconAW")) {
                    resultBytes = EncryptUtil.encryptForAW18(resultOK.getBytes());
                }  else if (mSubType.equals("AirconAW22")) {
                    resultBytes = EncryptUtil.encryptForAW22(resultOK.getBytes());
                } else if(mSubType.equals("AirconAW27")){
                    resultBytes = EncryptUtil.encryptForAW27(resultOK.getBytes());
                } else if(mSubType.equals("AirconAE9")){
                    resultBytes = EncryptUtil.encryptForAE9(resultOK.getBytes());
                } else if(mSubType.equals("AirconAE13")){
                    resultBytes = EncryptUtil.encryptForAE13(resultOK.getBytes());
                } else if(mSubType.equals("AirconDG9")){
                    resultBytes = EncryptUtil.encryptForDG9(resultOK.getBytes());
                } else if(mSubType.equals("AirconDG13")){
                    resultBytes = EncryptUtil.encryptForDG13(resultOK.getBytes());
                } else if(mSubType.equals("AirconDG18")){
                    resultBytes = EncryptUtil.encryptForDG18(resultOK.getBytes());
                } else if(mSubType.equals("54BA1C")){
                    resultBytes = EncryptUtil.encryptFor54BA1C(resultOK.getBytes());
                } else if (mSubType.equals("SC88J")) {
                    resultBytes = EncryptUtil.encryptForNUSC88J(resultOK.getBytes());
                } else if (mSubType.equals("60F2")) {
                    resultBytes = EncryptUtil.encryptForDishWasher60F2(resultOK
                            .getBytes());
                } else if (mSubType.equals("SS87K")) {
                    resultBytes = EncryptUtil.encryptForSS87K(resultOK
                            .getBytes());
                } else if (mSubType.equals("TM210")) {
                    resultBytes =  EncryptUtil.encryptForTM210(resultOK.getBytes());
                } else if (Util.checkWildCardSubtypeid(mSubType,"CABINET")) {
                    resultBytes = EncryptUtil.encryptForCABINET(resultOK.getBytes());
                }else if (mSubType.equals("13") || mSubType.equals("14")) {
                    resultBytes = EncryptUtil.encryptForMTK(resultOK.getBytes());
                } else if (Util.checkWildCardSubtypeid(mSubType,"DCERV")) {
                    resultBytes = EncryptUtil.encryptForDC_ERV(resultOK.getBytes());
                } else if (mSubType.equals("CH2483")) {
                    resultBytes = EncryptUtil.encryptForHeath_ch(resultOK.getBytes());
                } else if (mSubType.equals("RB20VL1")) {
                    resultBytes =  EncryptUtil.encryptForRB20VL1(resultOK.getBytes());
                } else if (mSubType.equals("MIDERV")) {
                    resultBytes = EncryptUtil.encryptForMidErv(resultOK.getBytes());
                } else if (mSubType.contains("NR-TS")) {
                    resultBytes = EncryptUtil.encryptForNRTS(resultOK.getBytes());
                } else if (mSubType.equals("NR-EC30AP1") || mSubType.equals("NR-EC30AX1")|| mSubType.equals("NR-C30AX1")||"Fridge-12".equals(mSubType) || "Fridge-13".equals(mSubType)||"Fridge-14".equals(mSubType)||"Fridge-11".equals(mSubType)||"Fridge-17".equals(mSubType)){
                    resultBytes = EncryptUtil.encryptForNR3500(resultOK.getBytes());
                } else if (mSubType.contains("RSF1000C")) {
                    resultBytes = EncryptUtil.encryptForRSF1000C(resultOK.getBytes());
                } else if (mSubType.equals("needs")) {
                    resultBytes = EncryptUtil.encryptForNeeds(resultOK.getBytes());
                } else if (mSubType.equals("CH2386")) {
                    resultBytes = EncryptUtil.encryptForToiletCH2386(resultOK.getBytes());
                } else if (mSubType.equals("LockX1")) {
                    resultBytes = EncryptUtil.encryptForLockX1(resultOK.getBytes());
                } else if (mSubType.equals("15") || mSubType.equals("16")) {
                    resultBytes = EncryptUtil.encryptForEG168(resultOK.getBytes());
                } else if ( mSubType.equals("17") ) {
                    resultBytes = EncryptUtil.encryptForEG168_17(resultOK.getBytes());
                } else if ( mSubType.equals("18") ) {
                    resultBytes = EncryptUtil.encryptForEG168_18(resultOK.getBytes());
                }else if (mSubType.equals("LockX1New")) {
                    resultBytes = EncryptUtil.encryptForLockX12019(resultOK.getBytes());
                }else if (mSubType.equals("Lock7")) {
                    resultBytes = EncryptUtil.encryptForLock7(resultOK.getBytes());
                } else if (mSubType.equals("JD181")) {
                    resultBytes = EncryptUtil.encryptForJD181(resultOK.getBytes());
                } else if (mSubType.equals("NEWDCERV")) {
                    resultBytes = EncryptUtil.encryptForNewDcerv(resultOK.getBytes());
                } else if (mSubType.equals("RB20VD1")) {
                    resultBytes = EncryptUtil.encryptForRB20VD1(resultOK.getBytes());
                } else if (mSubType.equals("jdneeds")) {
                    resultBytes = EncryptUtil.encryptForJdNeeds(resultOK.getBytes());
                } else if (mSubType.equals("AR60K")) {
                    resultBytes = EncryptUtil.encryptForAR60K(resultOK.getBytes());
                } else if (mSubType.equals("MY181")) {
                    resultBytes = EncryptUtil.encryptForMY181(resultOK.getBytes());
                } else if (mSubType.equals("54BET1C") || mSubType.equals(("54BE1C"))) {
                    resultBytes = EncryptUtil.encryptFor54BET1C(resultOK.getBytes());
                } else if (mSubType.equals("MC-RSF600C")) {
                    resultBytes = EncryptUtil.encryptForRSF600COr680C(resultOK.getBytes());
                } else if (mSubType.startsWith("SMALLERV")) {
                    resultBytes = EncryptUtil.encryptForSmallErv(resultOK.getBytes());
                } else {
                    // Fallback that pairs with decryptToByte in the decryption chain.
                    resultBytes = EncryptUtil.encryptToString(resultOK.getBytes());
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Writes the whole encrypted buffer with no length prefix; the reply size is
                // whatever the chosen encrypt routine returns.
                dataOutputStream.write(resultBytes);

                dataOutputStream.flush();
                // Closing a socket's output stream closes the socket itself, so the later close
                // calls on mClient have no further effect.
                dataOutputStream.close();
                Message msg = new Message();
                // obj carries dev_id as a String, possibly empty; the handler receives it on its
                // own Looper thread rather than this worker thread.
                msg.obj = dev_id+"";
                msg.what = 88;
                mHandler.sendMessage(msg);

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Closed here on success and again in finally; Socket.close on an already closed
                // socket does nothing.
                mClient.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    mClient.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
