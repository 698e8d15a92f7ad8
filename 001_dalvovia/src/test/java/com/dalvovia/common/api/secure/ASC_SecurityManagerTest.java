package com.dalvovia.common.api.secure;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ASC_SecurityManagerTest {

    @AfterEach
    void resetKeeper() {
        ASC_SecurityManager.setHouseRecordKeeper(null);
    }

    @Test
    void secureStoresRoundTripThroughTheirEncryptedText() throws Exception {
        ASC_SecurityManager.setSecureInfo("SMTP_PASSWORD", "s3cret=ä");
        String str_row = ASC_SecurityManager.getSecureData();
        assertFalse(str_row.contains("s3cret"));

        ASC_SecurityManager.setSecureInfo("SMTP_PASSWORD", "other");
        ASC_SecurityManager.loadData(str_row);
        assertEquals("s3cret=ä", ASC_SecurityManager.getSecureInfo("SMTP_PASSWORD"));

        // secure.dat holds the same text form; its secrets are found when SECURE_INFO lacks them
        ASC_SecurityManager.setHouseRecord("DB_PASSWORD", "dbpw", "SECURE_DAT_FILE");
        String str_file = ASC_SecurityManager.getPreservedSubject("SECURE_DAT_FILE");
        ASC_SecurityManager.clearHouseRecord("DB_PASSWORD", "SECURE_DAT_FILE");
        ASC_SecurityManager.loadData(new ByteArrayInputStream(str_file.getBytes(StandardCharsets.US_ASCII)));
        assertEquals("dbpw", ASC_SecurityManager.getSecureInfo("DB_PASSWORD"));
        assertNull(ASC_SecurityManager.getSecureInfo("NO_SUCH_SECRET"));
    }

    @Test
    void recordsOpenOnlyWithTheirKey() throws Exception {
        byte[] byte_data = "key material".getBytes(StandardCharsets.UTF_8);
        byte[] byte_dek = "data encryption key".getBytes(StandardCharsets.UTF_8);

        byte[] byte_builtIn = ASC_SecurityManager.encrypt(byte_data);
        ASC_SecurityManager.setHouseRecordKeeper(byte_dek);
        byte[] byte_underDek = ASC_SecurityManager.encrypt(byte_data);
        assertArrayEquals(byte_underDek, ASC_SecurityManager.encrypt(byte_data));
        assertArrayEquals(byte_data, ASC_SecurityManager.decrypt(byte_builtIn));
        assertArrayEquals(byte_data, ASC_SecurityManager.recordNext(byte_dek, byte_underDek));

        byte[] byte_given = ASC_SecurityManager.record("kek".getBytes(StandardCharsets.UTF_8), byte_data);
        assertArrayEquals(byte_data, ASC_SecurityManager.recordNext("kek".getBytes(StandardCharsets.UTF_8), byte_given));
        assertThrows(Exception.class, () -> ASC_SecurityManager.recordNext("wrong".getBytes(StandardCharsets.UTF_8), byte_given));
        assertThrows(Exception.class, () -> ASC_SecurityManager.decrypt(byte_given));

        ASC_SecurityManager.setHouseRecordKeeper(null);
        assertThrows(Exception.class, () -> ASC_SecurityManager.decrypt(byte_underDek));
        assertNull(ASC_SecurityManager.decrypt("plain text".getBytes(StandardCharsets.UTF_8)));
    }
}
