/*
 * Reads a whole binary file into memory and parses it into DBRecordItem records. The layout is an
 * 8-byte header of two ints, a marker and a record count, followed by records. Each record is an
 * int size, an int id, and typed fields that each hold a type byte, a key string and a value.
 * transfer checks that the path exists and calls loadData; appendData repeats the same parse on a
 * File and skips the marker without reading it. Both return null for a missing file or a read
 * error, null for an empty file, and an empty list when the count is not positive.
 */
package com.pelroren.busjie.favorites;

import com.pelroren.common.utils.Convert;
import com.pelroren.common.utils.DBRecordItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DbLiteTransfer {
    /**
     * Returns null if nothing exists at the path, which the caller cannot tell apart from an empty
     * file or a read error.
     */
    public static List<DBRecordItem> transfer(String filepath) {
        File file = new File(filepath);
        if (!file.exists()) {
            return null;
        }
        return loadData(file);
    }

    private static List<DBRecordItem> loadData(File file) {
        FileInputStream fin = null;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        List<DBRecordItem> recordList = null;
        try {
            fin = new FileInputStream(file);
            byte[] bufferByte = new byte[256];
            int readcount = -1;
            // Copies the file into memory 256 bytes at a time; read returns -1 at end of stream,
            // which ends the loop.
            while ((readcount = fin.read(bufferByte)) > -1) {
                bout.write(bufferByte, 0, readcount);
            }

            byte[] tmpData = bout.toByteArray();
            int length = tmpData.length;
            // An empty file returns null, not an empty list.
            if (length == 0) {
                return recordList;
            }

            int csr = 0;
            // 文件头标记，读取后不做校验
            Convert.getInt(tmpData, csr);
            csr += 4;
            // The count is only checked for being positive. Parsing then runs until the data ends,
            // not for count records.
            int recordCount = Convert.getInt(tmpData, csr);
            csr += 4;

            recordList = new ArrayList<DBRecordItem>();
            Convert.ConvertStringBean stringBean = new Convert.ConvertStringBean();
            if (recordCount > 0) {
                while (csr < length) {
                    int recordDataSize = Convert.getInt(tmpData, csr);
                    csr += 4;
                    // The size counts bytes after the size field, including the 4-byte id.
                    // Example: one int field with a 3-byte key takes 1 + (2 + 3) + 4 = 10 bytes,
                    // so the size is 4 + 10 = 14.
                    int endCursor = recordDataSize + csr;

                    DBRecordItem aRecord = new DBRecordItem();
                    aRecord.setId(Convert.getInt(tmpData, csr));
                    csr += 4;
                    while (csr < endCursor) {
                        // The type is a signed byte. A value outside 0 to 3 matches no case, so
                        // only its key is consumed and the next byte is read as the next field's
                        // type.
                        int type = tmpData[csr++];
                        Convert.convert2bString(tmpData, csr, stringBean);
                        // Skips the key's byte length plus 2 bytes, as the string is stored in the
                        // byte array.
                        csr += stringBean.byteLength + 2;
                        String key = stringBean.value;
                        switch (type) {
                        case 0:
                            int nIntValue = Convert.getInt(tmpData, csr);
                            csr += 4;
                            aRecord.setIntValue(key, nIntValue);
                            break;
                        case 1:
                            Convert.convert2bString(tmpData, csr, stringBean);
                            csr += stringBean.byteLength + 2;
                            aRecord.setStringValue(key, stringBean.value);
                            break;
                        case 2:
                            int binataLength = Convert.getInt(tmpData, csr);
                            csr += 4;
                            // The record receives the whole array with an offset and length; the
                            // cursor then moves past the blob.
                            aRecord.setByteValue(key, tmpData, csr, binataLength);
                            csr += binataLength;
                            break;
                        case 3:
                            double d = Convert.convertDouble(tmpData, csr);
                            csr += 8;
                            aRecord.setDoubleValue(key, d);
                            break;
                        }
                    }
                    recordList.add(aRecord);
                }
            }
        } catch (IOException e) {
            // Only IOException is caught here. Runtime exceptions from parsing a truncated or
            // malformed buffer propagate to the caller.
            recordList = null;
        } finally {
            try {
                if (fin != null) {
                    fin.close();
                }
                // Both streams are closed even after an early return or an exception. A close
                // failure is ignored and does not change the returned list.
                bout.close();
            } catch (IOException ie) {
                // 关闭失败时仍返回已读取的数据
            }
        }
        return recordList;
    }

    /**
     * Parses with the same layout as loadData, but catches every Exception, including out-of-range
     * reads on truncated data. It prints the stack trace and returns null in that case.
     */
    public static List<DBRecordItem> appendData(File file) {
        if (!file.exists()) {
            return null;
        }
        FileInputStream fin = null;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        List<DBRecordItem> recordList = null;
        try {
            fin = new FileInputStream(file);
            byte[] bufferByte = new byte[256];
            int readcount = -1;
            while ((readcount = fin.read(bufferByte)) > -1) {
                bout.write(bufferByte, 0, readcount);
            }

            byte[] tmpData = bout.toByteArray();
            int length = tmpData.length;
            if (length == 0) {
                return recordList;
            }

            int csr = 0;
            // Skips the 4-byte header marker without reading it, so the cursor is at offset 4 for
            // the record count, as in loadData.
            csr += 4;
            int recordCount = Convert.getInt(tmpData, csr);
            csr += 4;

            recordList = new ArrayList<DBRecordItem>();
            Convert.ConvertStringBean stringBean = new Convert.ConvertStringBean();
            if (recordCount > 0) {
                while (csr < length) {
                    int recordDataSize = Convert.getInt(tmpData, csr);
                    csr += 4;
                    int endCursor = recordDataSize + csr;

                    DBRecordItem aRecord = new DBRecordItem();
                    aRecord.setId(Convert.getInt(tmpData, csr));
                    csr += 4;
                    while (csr < endCursor) {
                        int type = tmpData[csr++];
                        Convert.convert2bString(tmpData, csr, stringBean);
                        csr += stringBean.byteLength + 2;
                        String key = stringBean.value;
                        switch (type) {
                        case 0:
                            int nIntValue = Convert.getInt(tmpData, csr);
                            csr += 4;
                            aRecord.setIntValue(key, nIntValue);
                            break;
                        case 1:
                            Convert.convert2bString(tmpData, csr, stringBean);
                            csr += stringBean.byteLength + 2;
                            aRecord.setStringValue(key, stringBean.value);
                            break;
                        case 2:
                            int binataLength = Convert.getInt(tmpData, csr);
                            csr += 4;
                            aRecord.setByteValue(key, tmpData, csr, binataLength);
                            csr += binataLength;
                            break;
                        case 3:
                            double d = Convert.convertDouble(tmpData, csr);
                            csr += 8;
                            aRecord.setDoubleValue(key, d);
                            break;
                        }
                    }
                    recordList.add(aRecord);
                }
            }
        } catch (Exception io) {
            io.printStackTrace();
            recordList = null;
        } finally {
            try {
                if (fin != null) {
                    fin.close();
                }
                bout.close();
            } catch (IOException ie) {
                ie.printStackTrace();
            }
        }
        return recordList;
    }
}
