/*
 * Stand-in for the Samsung Health data SDK's reader (see HealthDataService): a read returns the
 * store's records of the data type, oldest first, with the asked properties as the cursor's
 * columns. Reading without the read permission is refused.
 */
package com.samsung.android.sdk.healthdata;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;

import java.util.List;
import java.util.Map;

public class HealthDataResolver {

    public static class ReadRequest {
        final String dataType;
        final String[] properties;

        ReadRequest(String dataType, String[] properties) {
            this.dataType = dataType;
            this.properties = properties;
        }

        public static class Builder {
            private String dataType;
            private String[] properties = new String[0];

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public Builder setProperties(String[] properties) {
                this.properties = properties;
                return this;
            }

            public ReadRequest build() {
                if (dataType == null) {
                    throw new IllegalStateException("no data type");
                }
                return new ReadRequest(dataType, properties);
            }
        }
    }

    public static class ReadResult {
        private final Cursor cursor;

        ReadResult(Cursor cursor) {
            this.cursor = cursor;
        }

        public Cursor getResultCursor() {
            return cursor;
        }
    }

    private final HealthDataStore store;

    /**
     * The handler is ignored in this stub and read builds the whole cursor at once on the calling
     * thread, unlike the Samsung Health SDK, where reads are asynchronous and the handler is where
     * their results are delivered.
     */
    public HealthDataResolver(HealthDataStore store, Handler handler) {
        this.store = store;
    }

    public HealthResultHolder<ReadResult> read(ReadRequest request) {
        synchronized (HealthDataStore.GRANTED) {
            if (!store.isConnected() || !HealthDataStore.GRANTED.contains(request.dataType + "/" + HealthPermissionManager.PermissionType.READ)) {
                throw new SecurityException("no read permission for " + request.dataType);
            }
        }
        MatrixCursor cursor = new MatrixCursor(request.properties);
        List<Map<String, Object>> rows = HealthDataStore.records(request.dataType);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[request.properties.length];
            for (int i = 0; i < values.length; i++) {
                values[i] = row.get(request.properties[i]);
            }
            cursor.addRow(values);
        }
        return new HealthResultHolder<>(new ReadResult(cursor));
    }
}
