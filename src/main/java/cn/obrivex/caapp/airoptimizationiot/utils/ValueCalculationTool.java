/*
 * Averages air readings over a list of bound devices, giving one whole-number figure each for
 * PM2.5, temperature and humidity. Each method picks a status field by testing the device subtype
 * id for marker substrings in a fixed order, parses the field as an int, and marks a missing or
 * out-of-range value with a sentinel that lies outside the accepted range. Only readings that pass
 * are summed and counted, and the mean is rounded with Math.round. When no reading passes, PM2.5
 * and humidity return -1 while temperature returns 255. A non-numeric status string makes
 * Integer.parseInt throw NumberFormatException, which no method here catches.
 */
package cn.obrivex.caapp.airoptimizationiot.utils;

import android.text.TextUtils;

import cn.obrivex.caapp.airoptimizationiot.bean.AirBindDeviceBean;

import java.util.List;

/**
 * 用于计算温湿度,PM2.5
 */
public class ValueCalculationTool {
    //计算PM2.5
    public static int calculationPM25(List<AirBindDeviceBean.DeviceInfo> deviceInfoList) {
        // Running sum and count of accepted readings; pmc is assigned on every path of the branch
        // chain below, so no value carries over from the previous device.
        int pmcTotal = 0;
        int pmcForCal = 0;
        int pmc;
        for (AirBindDeviceBean.DeviceInfo deviceInfo : deviceInfoList) {
            String devSubTypeId = deviceInfo.getParams().getDevSubTypeId();
            AirBindDeviceBean.Device.StatusAll statusAll = deviceInfo.getParams().getStatusAll();
            // A device without status or subtype is skipped, and devices after it in the list
            // are still counted.
            if (statusAll == null || devSubTypeId == null) {
                continue;
            }
            //对于换气机类型,PM2.5获取方式不同
            if (devSubTypeId.contains("MIDERV") || devSubTypeId.contains("DCERV")) {
                String pmcStr = statusAll.getRaPMC();
                if (!TextUtils.isEmpty(pmcStr)) {
                    pmc = Integer.parseInt(pmcStr);
                    // The accepted range here is 0 to 999; anything else, such as 1000 or -5,
                    // becomes the -1 sentinel.
                    if (pmc < 0 || pmc >= 1000) {
                        pmc = -1;
                    }
                } else {
                    pmc = -1;
                }
            } else if (devSubTypeId.contains("PXP60C") || devSubTypeId.contains("63C8PX")) {
                if (!TextUtils.isEmpty(statusAll.getPM25Cur())) {
                    pmc = Integer.parseInt(statusAll.getPM25Cur());
                    //继续确认PM2.5是否合法
                    if (pmc < 0 || pmc >= 255) {
                        pmc = -1;
                    }
                } else {
                    pmc = -1;
                }
            } else if (devSubTypeId.contains("VXR110C") || devSubTypeId.contains("113C8VX")) {
                String rawPMC = statusAll.getPm25Cur();
                if (!TextUtils.isEmpty(rawPMC)) {
                    // This field holds a level code, not a reading: each code from "0" to "5" is
                    // replaced by a fixed value before averaging, and any other string, including
                    // "6" or " 1", is rejected without parsing, so this branch cannot throw.
                    switch (rawPMC) {
                        case "0":
                            pmc = 17;
                            break;
                        case "1":
                            pmc = 57;
                            break;
                        case "2":
                            pmc = 97;
                            break;
                        case "3":
                            pmc = 133;
                            break;
                        case "4":
                            pmc = 200;
                            break;
                        case "5":
                            pmc = 251;
                            break;
                        default:
                            pmc = -1;
                            break;
                    }
                } else {
                    pmc = -1;
                }
            } else {
                String pmcStr = statusAll.getRaPM25Cur();
                if (!TextUtils.isEmpty(pmcStr)) {
                    pmc = Integer.parseInt(pmcStr);
                    if (pmc < 0 || pmc >= 1000) {
                        pmc = -1;
                    }
                } else {
                    pmc = -1;
                }
            }

            //不合法数据不参与计算
            if (pmc != -1) {
                pmcTotal += pmc;
                pmcForCal++;
            }
        }

        // Math.round on the float mean rounds halves up: readings 35 and 40 give 75 / 2 = 37.5,
        // returned as 38. With an empty list or no accepted reading the count stays 0, and -1 is
        // returned without dividing.
        if (pmcForCal != 0) {
            return Math.round(1.0f * pmcTotal / pmcForCal * 1.0f);
        } else {
            return -1;
        }
    }

    //计算温度
    public static int calculationTemp(List<AirBindDeviceBean.DeviceInfo> deviceInfoList) {
        int tempTotal = 0;
        int tempForCal = 0;
        int temp;
        for (AirBindDeviceBean.DeviceInfo deviceInfo : deviceInfoList) {
            String devSubTypeId = deviceInfo.getParams().getDevSubTypeId();
            AirBindDeviceBean.Device.StatusAll statusAll = deviceInfo.getParams().getStatusAll();
            if (statusAll == null || devSubTypeId == null) {
                continue;
            }


            //换气机数据需要另外处理
            if (devSubTypeId.contains("DCERV")) {
                String tempstr = statusAll.getRaTeC();
                if (!TextUtils.isEmpty(tempstr)) {
                    temp = Integer.parseInt(tempstr);
                    // -100 lies below every accepted range, so a real reading can never be
                    // mistaken for the sentinel; this branch and the general one accept -30 to 50.
                    if (temp < -30 || temp > 50) {
                        temp = -100;
                    }
                } else {
                    temp = -100;
                }
            } else if (devSubTypeId.contains("VXR110C") || devSubTypeId.contains("113C8VX")) {
                String tempstr = statusAll.getTempCur();
                if (!TextUtils.isEmpty(tempstr)) {
                    temp = Integer.parseInt(tempstr);
                    // This subtype accepts only -20 to 50, so -25 is dropped here but kept by the
                    // other two branches.
                    if (temp < -20 || temp > 50) {
                        temp = -100;
                    }
                } else {
                    temp = -100;
                }
            } else {
                String tempstr = statusAll.getRaTempCur();
                if (!TextUtils.isEmpty(tempstr)) {
                    temp = Integer.parseInt(tempstr);
                    if (temp < -30 || temp > 50) {
                        temp = -100;
                    }
                } else {
                    temp = -100;
                }
            }
            if (temp != -100) {
                tempTotal += temp;
                tempForCal++;
            }

        }
        // Unlike the other two methods, no data gives 255, which lies outside the -30 to 50
        // readings the average is built from, whereas -1 could be a real average temperature.
        if (tempForCal == 0) {
            return 255;
        }
        // Math.round rounds halves toward positive infinity, so -3 and -2 average to -2.5 and
        // return -2, while 2 and 3 give 3.
        return Math.round(1.0f * tempTotal / tempForCal * 1.0f);
    }

    public static int calculationHumidity(List<AirBindDeviceBean.DeviceInfo> deviceInfoList) {
        int humiTotal = 0;
        int humiForCal = 0;
        int humi;
        for (AirBindDeviceBean.DeviceInfo deviceInfo : deviceInfoList) {
            String devSubTypeId = deviceInfo.getParams().getDevSubTypeId();
            AirBindDeviceBean.Device.StatusAll statusAll = deviceInfo.getParams().getStatusAll();
            if (statusAll == null || devSubTypeId == null) {
                continue;
            }
            // The 54BA1C marker is tested only in this method, where it reads the humiDisp field;
            // every branch accepts 0 to 100 inclusive, and -1 marks a rejected reading.
            if (devSubTypeId.contains("DCERV")) {
                String humistr = statusAll.getRaHumC();
                if (!TextUtils.isEmpty(humistr)) {
                    humi = Integer.parseInt(humistr);
                    if (humi < 0 || humi > 100) {
                        humi = -1;
                    }
                } else {
                    humi = -1;
                }
            } else if (devSubTypeId.contains("54BA1C")) {
                String humistr = statusAll.getHumiDisp();
                if (!TextUtils.isEmpty(humistr)) {
                    humi = Integer.parseInt(humistr);
                    if (humi < 0 || humi > 100) {
                        humi = -1;
                    }
                } else {
                    humi = -1;
                }
            } else if (devSubTypeId.contains("VXR110C") || devSubTypeId.contains("113C8VX")) {
                String humistr = statusAll.getHumiCur();
                if (!TextUtils.isEmpty(humistr)) {
                    humi = Integer.parseInt(humistr);
                    if (humi < 0 || humi > 100) {
                        humi = -1;
                    }
                } else {
                    humi = -1;
                }
            } else {
                String humistr = statusAll.getRaHumidityCur();
                if (!TextUtils.isEmpty(humistr)) {
                    humi = Integer.parseInt(humistr);
                    if (humi < 0 || humi > 100) {
                        humi = -1;
                    }
                } else {
                    humi = -1;
                }
            }


            if (humi != -1) {
                humiTotal += humi;
                humiForCal++;
            }
        }
        // No accepted reading, including an empty list, returns -1; otherwise, for example, 45, 50
        // and 51 sum to 146, and 146 / 3 ≈ 48.67 rounds to 49.
        if (humiForCal != 0) {
            return Math.round(1.0f * humiTotal / humiForCal * 1.0f);
        } else {
            return -1;
        }
    }
}
