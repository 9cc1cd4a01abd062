/*
 * Mutable holder for one drier packet's values, from command and mode through temperature, timing
 * and version numbers. Each value sits behind a plain getter and setter with no range check or
 * conversion. The constructor stamps beanType with BEAN_TYPE_DRIER, so code holding only a
 * BaseBean can test that field before casting. Byte fields are Java's signed byte, so a raw value
 * above 127 reads back negative: a device byte of 200 is returned as -56, and a caller wanting 0
 * to 255 must mask it with & 0xFF.
 */
package cn.obrivex.caapp.cmn.bluetooth.bean;

public class DrierSetBean extends BaseBean {

    /**
     * Stored exactly as given; setCmd does not touch the packetType field inherited from BaseBean.
     */
    private byte cmd;
    private byte mode; // 模式：自动/标准/臀腰护理/旧衣应急/预约模式
    private byte modeManual; // 手动衣物种类：常规/毛衣护理/柔保/牛仔护理
    private byte temp; //温度
    private byte length; //长度
    private byte volume; //音量
    private byte id; //id
    /**
     * Held as an int rather than a byte, so it can go past 127 without wrapping; nothing here
     * converts it to another unit.
     */
    private int runningTime; //运转剩余时间
    private byte wind; //风量
    private byte roomTemp; //室温
    private byte volSwitch; //音量开关
    private byte result; //结果
    private byte logWind;
    private byte data; //白皙数据
    private byte data2; //白皙数据
    private byte data3; //白皙数据
    /**
     * The four times are ints, unlike the three data bytes above them, and each setter stores its
     * argument unchanged.
     */
    private int time; //白皙运行时间
    private int time2; //白皙运行时间
    private int time3; //白皙运行时间
    private int time4; //白皙运行时间


    /**
     * Versions are whole ints, so splitting one into major and minor parts is left to the code
     * that reads it.
     */
    private int softwareVer; // 软件版本号
    private int hardwareVer; // 硬件版本号

    public byte getData() {
        return data;
    }

    public void setData(byte data) {
        this.data = data;
    }

    public byte getData2() {
        return data2;
    }

    /**
     * The parameter is named data but is written to data2; setData3 below works the same way for
     * data3.
     */
    public void setData2(byte data) {
        this.data2 = data;
    }

    public byte getData3() {
        return data3;
    }

    public void setData3(byte data) {
        this.data3 = data;
    }

    public byte getLogWind() {
        return logWind;
    }

    public void setLogWind(byte logWind) {
        this.logWind = logWind;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTime2() {
        return time2;
    }

    public void setTime2(int time2) {
        this.time2 = time2;
    }

    public int getTime3() {
        return time3;
    }

    public void setTime3(int time3) {
        this.time3 = time3;
    }

    public int getTime4() {
        return time4;
    }

    public void setTime4(int time4) {
        this.time4 = time4;
    }

    /**
     * BaseBean's field initialisers run first, so beanType goes from 0 to BEAN_TYPE_DRIER before
     * any setter can run; packetType stays 0 until assigned directly.
     */
    public DrierSetBean() {
        this.beanType = BEAN_TYPE_DRIER;
    }

    public byte getCmd() {
        return cmd;
    }

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public byte getModeManual() {
        return modeManual;
    }

    public void setModeManual(byte modeManual) {
        this.modeManual = modeManual;
    }

    public byte getTemp() {
        return temp;
    }

    public void setTemp(byte temp) {
        this.temp = temp;
    }

    public byte getLength() {
        return length;
    }

    public void setLength(byte length) {
        this.length = length;
    }

    public byte getVolume() {
        return volume;
    }

    public void setVolume(byte volume) {
        this.volume = volume;
    }

    public byte getId() {
        return id;
    }

    public void setId(byte id) {
        this.id = id;
    }

    public int getRunningTime() {
        return runningTime;
    }

    public void setRunningTime(int runningTime) {
        this.runningTime = runningTime;
    }

    public byte getWind() {
        return wind;
    }

    public void setWind(byte wind) {
        this.wind = wind;
    }

    public byte getRoomTemp() {
        return roomTemp;
    }

    public void setRoomTemp(byte roomTemp) {
        this.roomTemp = roomTemp;
    }

    public byte getVolSwitch() {
        return volSwitch;
    }

    public void setVolSwitch(byte volSwitch) {
        this.volSwitch = volSwitch;
    }

    public byte getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    public int getSoftwareVer() {
        return softwareVer;
    }

    public void setSoftwareVer(int softwareVer) {
        this.softwareVer = softwareVer;
    }

    public int getHardwareVer() {
        return hardwareVer;
    }

    public void setHardwareVer(int hardwareVer) {
        this.hardwareVer = hardwareVer;
    }
}
