/*
 * Reads the device capability table from the air_dev_feature.json asset and uses it to resolve a
 * model string to a DevKind, turn running-mode and air-volume ids into display names and back,
 * build default statuses, and convert scene devices into the per-model status objects that are
 * posted. AirDevStatus carries two sets of fields: types whose id contains DCERV or MIDERV use
 * runM and airVo, all others use runningMode and airVolume, and every method here splits on that
 * test. Model matching is by substring, so the order of checks decides which kind wins. Nothing is
 * cached; each lookup re-reads and re-parses the asset.
 */
package cn.obrivex.caapp.airoptimizationiot.utils;

import android.content.res.AssetManager;
import android.text.TextUtils;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.airoptimizationiot.bean.AirDevFeatureBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirPostScenesDev;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesDev;
import cn.obrivex.caapp.airoptimizationiot.bean.status.Air54BA1CStatus;
import cn.obrivex.caapp.airoptimizationiot.bean.status.AirCABINETStatus;
import cn.obrivex.caapp.airoptimizationiot.bean.status.AirDCERVStatus;
import cn.obrivex.caapp.airoptimizationiot.bean.status.AirDevStatus;
import cn.obrivex.caapp.airoptimizationiot.bean.status.AirERVStatus;
import cn.obrivex.caapp.airoptimizationiot.bean.status.AirLD5CStatus;
import cn.obrivex.caapp.airoptimizationiot.bean.status.AirLD5CXStatus;
import cn.obrivex.caapp.airoptimizationiot.bean.status.AirMIDERVStatus;
import cn.obrivex.caapp.airoptimizationiot.bean.status.AirPXP60CStatus;
import cn.obrivex.caapp.airoptimizationiot.bean.status.AirRB20VL1Status;
import cn.obrivex.caapp.airoptimizationiot.bean.status.AirResultStatus;
import cn.obrivex.caapp.airoptimizationiot.bean.status.AirVXR110CStatus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public class DeviceFeatureManager {


    /**
     * Describe:获取json
     *
     * @param fileName
     * @return
     */
    public static String getJson(String fileName) {
        // Lines are appended without separators. On an IOException the text gathered so far is
        // returned, which is empty if the asset could not be opened. The reader is built without a
        // charset, so the platform default decodes the file, and the asset manager comes from the
        // application singleton, which must already exist.
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = MyApplication.getInstance().getApplicationContext().getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Describe:获取空气优化设备能力集
     *
     * @return
     */
    public static AirDevFeatureBean obtainFeatureList() {
        // The whole asset is parsed on every call, and GsonUtils receives an empty string when
        // reading failed.
        return GsonUtils.parseJson(getJson("air_dev_feature.json"), AirDevFeatureBean.class);
    }

    /**
     * Describe:根据设备型号获取设备特性
     *
     * @param type
     * @return
     */
    public static AirDevFeatureBean.DevKind getDevKind(String type) {

        // A null or empty type skips the search and returns null.
        if (!TextUtils.isEmpty(type)) {

            AirDevFeatureBean airDevFeatureBean = DeviceFeatureManager.obtainFeatureList();
            List<AirDevFeatureBean.DevKind> devKinds = airDevFeatureBean.getDevFeatures();
            // The first match wins, scanning kinds in file order and each kind's subTypeIds in
            // order, testing each id as a substring of type.
            for (AirDevFeatureBean.DevKind devKind : devKinds) {
                List<String> subTypeIds = devKind.getSubTypeId();
                for (String subTypeId : subTypeIds) {
                    switch (subTypeId) {
                        // A MIDERV or DCERV type never matches an "ERV" entry.
                        case "ERV":
                            if (type.contains("ERV")) {
                                if (!type.contains("MIDERV") && !type.contains("DCERV")) {
                                    return devKind;
                                }
                            }
                            break;
                        // A type containing LD5C-X is refused by an LD5C entry, like the ERV rule
                        // above, but it can still match an entry whose subTypeId is LD5C-X through
                        // the default branch.
                        case "LD5C":
                            if (type.contains("LD5C")) {
                                if (!type.contains("LD5C-X")) {
                                    return devKind;
                                }
                            }
                            break;
                        default:
                            // Any other id matches when it appears anywhere in type, so an id that
                            // is a substring of another kind's id claims that model if it is
                            // listed earlier.
                            if (type.contains(subTypeId)) {
                                return devKind;
                            }
                            break;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Describe:根据模式Id获取模式名称
     *
     * @return
     */
    public static String getModeName(AirScenesDev airScenesDev, AirDevFeatureBean.Feature feature) {

        // typeId and the status are dereferenced without null checks, so both must be set on
        // airScenesDev.
        String typeId = airScenesDev.getDevSubTypeId();
        AirDevStatus airDevStatus = airScenesDev.getStatus();

        List<AirDevFeatureBean.Mode> modes = feature.getRunningMode();
        if (modes == null) {
            return "";
        }

        // DCERV and MIDERV devices keep the mode in runM, all other types in runningMode; the same
        // split decides which field setModeId writes.
        if (typeId.contains("DCERV")
                || typeId.contains("MIDERV")) {

            int runningModeId = airDevStatus.getRunM();
            // A stored 255 gives an empty name, as does an id with no matching mode; e.g. runM 2
            // with modes of ids 1 and 2 returns the name of the mode with id 2.
            if (runningModeId == 255) {
                return "";
            }

            for (AirDevFeatureBean.Mode mode : modes) {
                if (mode.getModeId() == runningModeId) {
                    return mode.getModeName();
                }
            }
        } else {
            int runningModeId = airDevStatus.getRunningMode();
            if (runningModeId == 255) {
                return "";
            }

            for (AirDevFeatureBean.Mode mode : modes) {
                if (mode.getModeId() == runningModeId) {
                    return mode.getModeName();
                }
            }
        }
        return "";
    }

    /**
     * Describe:根据模式名称设置模式Id
     */
    public static void setModeId(AirScenesDev airScenesDev, String runningMode, AirDevFeatureBean.Feature feature) {

        // Inverse of getModeName: writes the id of the first mode whose name equals runningMode
        // into the status held by airScenesDev, so the scene device changes in place. An unknown
        // name leaves the status untouched, and mode names must be non-null because equals is
        // called on them.
        String typeId = airScenesDev.getDevSubTypeId();
        AirDevStatus airDevStatus = airScenesDev.getStatus();

        List<AirDevFeatureBean.Mode> modes = feature.getRunningMode();
        if (modes == null) {
            return;
        }

        if (typeId.contains("DCERV")
                || typeId.contains("MIDERV")) {
            for (AirDevFeatureBean.Mode mode : modes) {
                if (mode.getModeName().equals(runningMode)) {
                    airDevStatus.setRunM(mode.getModeId());
                    break;
                }
            }
        } else {
            for (AirDevFeatureBean.Mode mode : modes) {
                if (mode.getModeName().equals(runningMode)) {
                    airDevStatus.setRunningMode(mode.getModeId());
                    break;
                }
            }
        }

    }

    /**
     * Describe:根据风速Id获取风速名称
     *
     * @return
     */
    public static String getAirVolumeName(AirScenesDev airScenesDev, AirDevFeatureBean.Feature feature) {

        // Same scheme as getModeName applied to air volumes: value is the id stored in airVo or
        // airVolume, key is the name returned; 255 or an unmatched value gives an empty string.
        String typeId = airScenesDev.getDevSubTypeId();
        AirDevStatus airDevStatus = airScenesDev.getStatus();

        List<AirDevFeatureBean.AirVolume> airVolumes = feature.getAirVolume();
        if (airVolumes == null) {
            return "";
        }

        if (typeId.contains("DCERV")
                || typeId.contains("MIDERV")) {

            int airVolumeId = airDevStatus.getAirVo();
            if (airVolumeId == 255) {
                return "";
            }

            for (AirDevFeatureBean.AirVolume airVolume : airVolumes) {
                if (airVolume.getValue() == airVolumeId) {
                    return airVolume.getKey();
                }
            }
        } else {
            int airVolumeId = airDevStatus.getAirVolume();
            if (airVolumeId == 255) {
                return "";
            }

            for (AirDevFeatureBean.AirVolume airVolume : airVolumes) {
                if (airVolume.getValue() == airVolumeId) {
                    return airVolume.getKey();
                }
            }
        }
        return "";
    }

    /**
     * Describe:根据风速名称设置风速Id
     */
    public static void setAirVolumeId(AirScenesDev airScenesDev, String airVolume, AirDevFeatureBean.Feature feature) {

        // Inverse of getAirVolumeName: stores the value of the first volume whose key equals
        // airVolume, in airVo for DCERV and MIDERV and in airVolume otherwise. An unknown key
        // leaves the status unchanged; keys must be non-null.
        String typeId = airScenesDev.getDevSubTypeId();
        AirDevStatus airDevStatus = airScenesDev.getStatus();

        List<AirDevFeatureBean.AirVolume> airVolumes = feature.getAirVolume();
        if (airVolumes == null) {
            return;
        }

        if (typeId.contains("DCERV")
                || typeId.contains("MIDERV")) {
            for (AirDevFeatureBean.AirVolume airvolumes : airVolumes) {
                if (airvolumes.getKey().equals(airVolume)) {
                    airDevStatus.setAirVo(airvolumes.getValue());
                    break;
                }
            }
        } else {
            for (AirDevFeatureBean.AirVolume airvolumes : airVolumes) {
                if (airvolumes.getKey().equals(airVolume)) {
                    airDevStatus.setAirVolume(airvolumes.getValue());
                    break;
                }
            }
        }

    }

    /**
     * Describe:将场景设备列表转换为提交用的设备列表
     *
     * @param scenesDevList
     * @return
     */
    public static List<AirPostScenesDev> transformToPostScenesDev(List<AirScenesDev> scenesDevList) {
        // Always returns a new list, empty for null or empty input, so callers never receive null.
        List<AirPostScenesDev> postScenesDevList = new LinkedList<>();

        if (scenesDevList == null || scenesDevList.size() == 0) {
            return postScenesDevList;
        }

        for (AirScenesDev airScenesDev : scenesDevList) {
            AirPostScenesDev airPostScenesDev = new AirPostScenesDev();
            airPostScenesDev.setItemId(airScenesDev.getItemId());
            airPostScenesDev.setDeviceId(airScenesDev.getDeviceId());
            airPostScenesDev.setRemainTime(airScenesDev.getRemainTime());
            airPostScenesDev.setAction(airScenesDev.getAction());
            // The posted status is null when transformToPostStatus does not recognise the subtype
            // or the scene device has no status.
            airPostScenesDev.setStatus(transformToPostStatus(airScenesDev.getDevSubTypeId(), airScenesDev.getStatus()));

            postScenesDevList.add(airPostScenesDev);
        }

        return postScenesDevList;
    }

    /**
     * Describe:根据设备类型Id将设备状态转换为提交用的状态
     *
     * @param subTypeId
     * @param airDevStatus
     * @return
     */
    public static AirResultStatus transformToPostStatus(String subTypeId, AirDevStatus airDevStatus) {

        // Returns null at once for an empty subtype id or a missing status.
        if (TextUtils.isEmpty(subTypeId) || airDevStatus == null) {
            return null;
        }

        AirResultStatus airResultStatus = null;

        // The order of tests matters because matching is by substring: DCERV and MIDERV both
        // contain ERV, so they are tested first, and LD5C-X is tested before LD5C. E.g. an id
        // containing MIDERV stops at the second branch and gets runSta, runM and airVo rather than
        // the ERV fields.
        if (subTypeId.contains("DCERV")) {
            AirDCERVStatus airDCERVStatus = new AirDCERVStatus();
            airDCERVStatus.setRunSta(airDevStatus.getRunSta());
            airDCERVStatus.setRunM(airDevStatus.getRunM());
            airDCERVStatus.setAirVo(airDevStatus.getAirVo());
            airResultStatus = airDCERVStatus;
        } else if (subTypeId.contains("MIDERV")) {
            AirMIDERVStatus airMIDERVStatus = new AirMIDERVStatus();
            airMIDERVStatus.setRunSta(airDevStatus.getRunSta());
            airMIDERVStatus.setRunM(airDevStatus.getRunM());
            airMIDERVStatus.setAirVo(airDevStatus.getAirVo());
            airResultStatus = airMIDERVStatus;
        } else if (subTypeId.contains("ERV")) {
            AirERVStatus airERVStatus = new AirERVStatus();
            airERVStatus.setRunningStatus(airDevStatus.getRunningStatus());
            airERVStatus.setRunningMode(airDevStatus.getRunningMode());
            airERVStatus.setAirVolume(airDevStatus.getAirVolume());
            airResultStatus = airERVStatus;
        } else if (subTypeId.contains("LD5C-X")) {
            AirLD5CXStatus airLD5CXStatus = new AirLD5CXStatus();
            airLD5CXStatus.setRunningStatus(airDevStatus.getRunningStatus());
            airLD5CXStatus.setRunningMode(airDevStatus.getRunningMode());
            airLD5CXStatus.setAirVolume(airDevStatus.getAirVolume());
            airResultStatus = airLD5CXStatus;
        } else if (subTypeId.contains("LD5C")) {
            AirLD5CStatus airLD5CStatus = new AirLD5CStatus();
            airLD5CStatus.setRunningStatus(airDevStatus.getRunningStatus());
            airLD5CStatus.setRunningMode(airDevStatus.getRunningMode());
            airLD5CStatus.setAirVolume(airDevStatus.getAirVolume());
            airResultStatus = airLD5CStatus;
        } else if (subTypeId.contains("PXP60C")
                || subTypeId.contains("63C8PX")) {
            // Each branch copies only the fields that model's status carries: this one has no
            // running mode, 54BA1C and RB20VL1 take only mode and warm temperature, and VXR110C
            // also takes humidification.
            AirPXP60CStatus airPXP60CStatus = new AirPXP60CStatus();
            airPXP60CStatus.setRunningStatus(airDevStatus.getRunningStatus());
            airPXP60CStatus.setAirVolume(airDevStatus.getAirVolume());
            airResultStatus = airPXP60CStatus;
        } else if (subTypeId.contains("VXR110C")
                || subTypeId.contains("113C8VX")) {
            AirVXR110CStatus airVXR110CStatus = new AirVXR110CStatus();
            airVXR110CStatus.setRunningStatus(airDevStatus.getRunningStatus());
            airVXR110CStatus.setRunningMode(airDevStatus.getRunningMode());
            airVXR110CStatus.setAirVolume(airDevStatus.getAirVolume());
            airVXR110CStatus.setHumidification(airDevStatus.getHumidification());
            airResultStatus = airVXR110CStatus;
        } else if (subTypeId.contains("54BA1C")) {
            Air54BA1CStatus air54BA1CStatus = new Air54BA1CStatus();
            air54BA1CStatus.setRunningMode(airDevStatus.getRunningMode());
            air54BA1CStatus.setWarmTempset(airDevStatus.getWarmTempset());
            airResultStatus = air54BA1CStatus;
        } else if (subTypeId.contains("RB20VL1")) {
            AirRB20VL1Status airRB20VL1Status = new AirRB20VL1Status();
            airRB20VL1Status.setRunningMode(airDevStatus.getRunningMode());
            airRB20VL1Status.setWarmTempset(airDevStatus.getWarmTempset());
            airResultStatus = airRB20VL1Status;
        } else if (subTypeId.contains("CABINET")) {
            AirCABINETStatus airCABINETStatus = new AirCABINETStatus();
            airCABINETStatus.setRunningStatus(airDevStatus.getRunningStatus());
            airCABINETStatus.setRunningMode(airDevStatus.getRunningMode());
            airCABINETStatus.setAirVolume(airDevStatus.getAirVolume());
            airResultStatus = airCABINETStatus;
        }
        // Any subtype not listed above falls through every branch and yields null.
        return airResultStatus;
    }

    /**
     * Describe:根据设备类型Id获取默认设备状态
     *
     * @param type
     * @return
     */
    public static AirDevStatus getDevDefaultStatus(String type) {
        // Returns null for an empty type or a type that getDevKind cannot match.
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        AirDevStatus airDevStatus = new AirDevStatus();

        AirDevFeatureBean.DevKind devKind = getDevKind(type);
        if (devKind == null) {
            return null;
        }

        // The matched kind must have a non-null features object, which is dereferenced directly.
        AirDevFeatureBean.Feature feature = devKind.getFeatures();

        // Fields are set only for capabilities the kind declares: humidification starts at 0 and
        // warm temperature at 38.
        if (feature.isHumidification()) {
            airDevStatus.setHumidification(0);
        }

        if (feature.isWarmTempset()) {
            airDevStatus.setWarmTempset(38);
        }

        // The first listed mode and the first listed air volume become the defaults, so their
        // order in the feature asset decides them; a missing or empty list leaves that field as
        // AirDevStatus initialises it. The DCERV and MIDERV split picks runM/airVo over
        // runningMode/airVolume, as in the getters.
        List<AirDevFeatureBean.Mode> modes = feature.getRunningMode();
        if (modes != null && modes.size() != 0) {
            int modeId = modes.get(0).getModeId();
            if (type.contains("DCERV") || type.contains("MIDERV")) {
                airDevStatus.setRunM(modeId);
            } else {
                airDevStatus.setRunningMode(modeId);
            }
        }

        List<AirDevFeatureBean.AirVolume> airVolumes = feature.getAirVolume();
        if (airVolumes != null && airVolumes.size() != 0) {
            int airVolumeId = airVolumes.get(0).getValue();
            if (type.contains("DCERV") || type.contains("MIDERV")) {
                airDevStatus.setAirVo(airVolumeId);
            } else {
                airDevStatus.setAirVolume(airVolumeId);
            }
        }

        return airDevStatus;
    }
}
