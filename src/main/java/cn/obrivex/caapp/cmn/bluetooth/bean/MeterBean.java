/*
 * Mutable holder for one body-scale packet: header values kept as strings, a timestamp, a user
 * profile, and body measurements that arrive as separate low and high bytes. The constructor
 * stamps beanType with BEAN_TYPE_METER so a BaseBean reference can be tested before casting. Every
 * accessor stores or returns its field unchanged. No method combines byte pairs, checks ranges or
 * parses the strings, so all of that falls to the caller.
 */
package cn.obrivex.caapp.cmn.bluetooth.bean;

public class MeterBean extends BaseBean {

    /**
     * Kept as text, so code that needs a java.util.UUID must parse it first, for example with
     * UUID.fromString.
     */
    public static final String METER_DEVICE_GET_VERSION_CHARACTERISTIC_UUID
            = "00002a28-0000-1000-8000-00805f9b34fb";

    /**
     * No format is enforced; it is null until setOrderKey is called.
     */
    private String orderKey;
    /**
     * The field name starts with a capital letter, but its accessors are getSeqNumber and
     * setSeqNumber; it defaults to 0.
     */
    private int SeqNumber; //消息序列号(占位)
    /**
     * A String separate from the int packetType inherited from BaseBean; the two names differ only
     * in case, and getPacketType and setPacketType reach only this one.
     */
    private String PacketType; //在上报和下发过程中表示不同的命令和要执行的动作
    /**
     * Held as a string, so it must be parsed before it can be compared with a byte count.
     */
    private String PacketLength; //装载区的字节数
    /**
     * Spelled playload here and in its accessors; null until set.
     */
    private String playload;
    /**
     * The year is split over two bytes; as a number it is (TimeStampYH & 0xFF) << 8 | (TimeStampYL
     * & 0xFF), and this class never combines them.
     */
    private byte TimeStampYL; //时间戳年低
    private byte TimeStampYH; //时间戳年高
    private byte TimeStampM; //时间戳月
    private byte TimeStampD; //时间戳日
    private byte TimeStampHour; //时间戳时
    private byte TimeStampMin; //时间戳分
    private byte TimeStampSec; //时间戳秒
    /**
     * Milliseconds are split the same way as the year: low byte here and high byte on the next
     * field.
     */
    private byte TimeStampmSecL; //时间戳毫秒低
    private byte TimeStampmSecH; //时间戳毫秒高
    /**
     * Single signed bytes like this read negative above 127, so callers mask them with & 0xFF
     * before use.
     */
    private byte age; //年龄
    private byte sex; //性别
    /**
     * Low half of the height, with heightH as the high half; (heightH & 0xFF) << 8 | (heightL &
     * 0xFF) with heightH 0 and heightL 170 gives 170, while heightL read alone as a byte is -86.
     */
    private byte heightL; //身高低
    private byte heightH; //身高高
    private byte weightL; //体重低
    private byte weightH; //体重高
    /**
     * Same low and high split as height and weight; for example, bmiH 1 and bmiL 44 combine to 1 *
     * 256 + 44 = 300, and any scaling of that number is left to the caller.
     */
    private byte bmiL; //BMI低
    private byte bmiH; //BMI高
    private byte bfaL; //BFA低
    private byte bfaH; //BFA高
    private byte skBfaL; //SkBFA低
    private byte skBfaH; //SkBFA高
    private byte bmrL; //BMR低
    private byte bmrH; //BMR高
    private byte smmL; //SMM low
    private byte smmH; //SMM high
    /**
     * The accessors for this pair are getTbwL and getTwH, so the low and high bytes do not share a
     * name stem.
     */
    private byte tbwL; //TBW 低
    private byte twH; //TW 高
    private byte proteinL; //PROTEIN 低
    private byte proteinH; //PROTEIN 高
    /**
     * The last four measurements are single bytes with no high half.
     */
    private byte bodyage; //bodyage
    private byte bone; //Bone
    private byte vFat; //VFAT
    private byte userHs; //userHs

    /**
     * The result byte is stored as given; it is not checked against any set of codes here.
     */
    private byte ack; // 结果


    /**
     * BaseBean's field initialisers run first, so beanType changes from 0 to BEAN_TYPE_METER,
     * while the inherited int packetType stays 0.
     */
    public MeterBean() {
        this.beanType = BEAN_TYPE_METER;
    }

    public String getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }

    public int getSeqNumber() {
        return SeqNumber;
    }

    public void setSeqNumber(int seqNumber) {
        SeqNumber = seqNumber;
    }

    /**
     * Returns the String declared in this class, not BaseBean's int packetType, which can only be
     * reached by direct field access.
     */
    public String getPacketType() {
        return PacketType;
    }

    public void setPacketType(String packetType) {
        PacketType = packetType;
    }

    public String getPacketLength() {
        return PacketLength;
    }

    public void setPacketLength(String packetLength) {
        PacketLength = packetLength;
    }

    public String getPlayload() {
        return playload;
    }

    public void setPlayload(String playload) {
        this.playload = playload;
    }

    public byte getTimeStampYL() {
        return TimeStampYL;
    }

    public void setTimeStampYL(byte timeStampYL) {
        TimeStampYL = timeStampYL;
    }

    public byte getTimeStampYH() {
        return TimeStampYH;
    }

    public void setTimeStampYH(byte timeStampYH) {
        TimeStampYH = timeStampYH;
    }

    public byte getTimeStampM() {
        return TimeStampM;
    }

    public void setTimeStampM(byte timeStampM) {
        TimeStampM = timeStampM;
    }

    public byte getTimeStampD() {
        return TimeStampD;
    }

    public void setTimeStampD(byte timeStampD) {
        TimeStampD = timeStampD;
    }

    public byte getTimeStampHour() {
        return TimeStampHour;
    }

    public void setTimeStampHour(byte timeStampHour) {
        TimeStampHour = timeStampHour;
    }

    public byte getTimeStampMin() {
        return TimeStampMin;
    }

    public void setTimeStampMin(byte timeStampMin) {
        TimeStampMin = timeStampMin;
    }

    public byte getTimeStampSec() {
        return TimeStampSec;
    }

    public void setTimeStampSec(byte timeStampSec) {
        TimeStampSec = timeStampSec;
    }

    public byte getTimeStampmSecL() {
        return TimeStampmSecL;
    }

    public void setTimeStampmSecL(byte timeStampmSecL) {
        TimeStampmSecL = timeStampmSecL;
    }

    public byte getTimeStampmSecH() {
        return TimeStampmSecH;
    }

    public void setTimeStampmSecH(byte timeStampmSecH) {
        TimeStampmSecH = timeStampmSecH;
    }

    public byte getAge() {
        return age;
    }

    public void setAge(byte age) {
        this.age = age;
    }

    public byte getSex() {
        return sex;
    }

    public void setSex(byte sex) {
        this.sex = sex;
    }

    public byte getHeightL() {
        return heightL;
    }

    public void setHeightL(byte heightL) {
        this.heightL = heightL;
    }

    public byte getHeightH() {
        return heightH;
    }

    public void setHeightH(byte heightH) {
        this.heightH = heightH;
    }

    public byte getWeightL() {
        return weightL;
    }

    public void setWeightL(byte weightL) {
        this.weightL = weightL;
    }

    public byte getWeightH() {
        return weightH;
    }

    public void setWeightH(byte weightH) {
        this.weightH = weightH;
    }

    public byte getBmiL() {
        return bmiL;
    }

    public void setBmiL(byte bmiL) {
        this.bmiL = bmiL;
    }

    public byte getBmiH() {
        return bmiH;
    }

    public void setBmiH(byte bmiH) {
        this.bmiH = bmiH;
    }

    public byte getBfaL() {
        return bfaL;
    }

    public void setBfaL(byte bfaL) {
        this.bfaL = bfaL;
    }

    public byte getBfaH() {
        return bfaH;
    }

    public void setBfaH(byte bfaH) {
        this.bfaH = bfaH;
    }

    public byte getSkBfaL() {
        return skBfaL;
    }

    public void setSkBfaL(byte skBfaL) {
        this.skBfaL = skBfaL;
    }

    public byte getSkBfaH() {
        return skBfaH;
    }

    public void setSkBfaH(byte skBfaH) {
        this.skBfaH = skBfaH;
    }

    public byte getBmrL() {
        return bmrL;
    }

    public void setBmrL(byte bmrL) {
        this.bmrL = bmrL;
    }

    public byte getBmrH() {
        return bmrH;
    }

    public void setBmrH(byte bmrH) {
        this.bmrH = bmrH;
    }

    public byte getSmmL() {
        return smmL;
    }

    public void setSmmL(byte smmL) {
        this.smmL = smmL;
    }

    public byte getSmmH() {
        return smmH;
    }

    public void setSmmH(byte smmH) {
        this.smmH = smmH;
    }

    public byte getTbwL() {
        return tbwL;
    }

    public void setTbwL(byte tbwL) {
        this.tbwL = tbwL;
    }

    public byte getTwH() {
        return twH;
    }

    public void setTwH(byte twH) {
        this.twH = twH;
    }

    public byte getProteinL() {
        return proteinL;
    }

    public void setProteinL(byte proteinL) {
        this.proteinL = proteinL;
    }

    public byte getProteinH() {
        return proteinH;
    }

    public void setProteinH(byte proteinH) {
        this.proteinH = proteinH;
    }

    public byte getBodyage() {
        return bodyage;
    }

    public void setBodyage(byte bodyage) {
        this.bodyage = bodyage;
    }

    public byte getBone() {
        return bone;
    }

    public void setBone(byte bone) {
        this.bone = bone;
    }

    public byte getvFat() {
        return vFat;
    }

    public void setvFat(byte vFat) {
        this.vFat = vFat;
    }

    public byte getUserHs() {
        return userHs;
    }

    public void setUserHs(byte userHs) {
        this.userHs = userHs;
    }

    public byte getAck() {
        return ack;
    }

    public void setAck(byte ack) {
        this.ack = ack;
    }
}
