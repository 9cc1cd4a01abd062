/*
 * Stand-in for the Samsung Health data SDK's permissions (see HealthDataService): a request is
 * granted by the user of the health app, which here grants what is asked.
 */
package com.samsung.android.sdk.healthdata;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HealthPermissionManager {

    public enum PermissionType {
        READ, WRITE
    }

    public static class PermissionKey {
        private final String dataType;
        private final PermissionType type;

        public PermissionKey(String dataType, PermissionType type) {
            this.dataType = dataType;
            this.type = type;
        }

        String name() {
            return dataType + "/" + type;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof PermissionKey && ((PermissionKey) o).name().equals(name());
        }

        @Override
        public int hashCode() {
            return name().hashCode();
        }
    }

    public static class PermissionResult {
        private final Map<PermissionKey, Boolean> map;

        PermissionResult(Map<PermissionKey, Boolean> map) {
            this.map = map;
        }

        public Map<PermissionKey, Boolean> getResultMap() {
            return map;
        }
    }

    private final HealthDataStore store;

    public HealthPermissionManager(HealthDataStore store) {
        this.store = store;
    }

    public Map<PermissionKey, Boolean> isPermissionAcquired(Set<PermissionKey> keys) {
        Map<PermissionKey, Boolean> map = new HashMap<>();
        synchronized (HealthDataStore.GRANTED) {
            for (PermissionKey k : keys) {
                map.put(k, HealthDataStore.GRANTED.contains(k.name()));
            }
        }
        return map;
    }

    /**
     * Unlike the Samsung Health SDK, which asks the user on a permission screen, this stub ignores
     * the activity and grants each key at once while the store is connected, and refuses every key
     * otherwise.
     */
    public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> keys, Activity activity) {
        Map<PermissionKey, Boolean> map = new HashMap<>();
        synchronized (HealthDataStore.GRANTED) {
            for (PermissionKey k : keys) {
                boolean ok = store.isConnected();
                if (ok) {
                    HealthDataStore.GRANTED.add(k.name());
                }
                map.put(k, ok);
            }
        }
        return new HealthResultHolder<>(new PermissionResult(map));
    }
}
