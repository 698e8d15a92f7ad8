/*
 * Integration test of the persistence mappings against a live database. createDatabase runs once
 * and fills the static m_objSessionFactory, which entities(), every test and dropDatabase then
 * share; entities() reads that field, so it works only after createDatabase has built it.
 * saveLoadDelete runs once per mapped entity, using newEntity and value to make a row whose key
 * and key references are filled. Each test works inside a transaction that it rolls back, or only
 * reads, so the tests do not depend on one another's rows. The two named tests check seeded data
 * and a stored procedure round trip.
 */
package com.dalvovia.adss.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;

import org.hibernate.EntityMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.ComponentType;
import org.hibernate.type.ManyToOneType;
import org.hibernate.type.Type;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * Builds the SessionFactory from hibernate.cfg.xml and every mapping against a scratch database
 * loaded with sql/schema.sql (hbm2ddl validate), then saves, loads and deletes one row of each
 * mapped table; also loads sql/data.sql and calls the UpdateLogCurrentRecordID procedure. Needs
 * PostgreSQL on 127.0.0.1:5432, user postgres.
 */
class ASC_DatabaseMappingTest {

    /**
     * Ends in a slash, so a database name is appended directly, as in SERVER + DB.
     */
    private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";
    /**
     * This database is dropped and recreated on every run, so anything already in it is lost.
     */
    private static final String DB = "adss_mapping_test";
    /**
     * Shared by all value() calls in the run, so every generated key value is distinct across
     * entities and tests.
     */
    private static final AtomicLong COUNTER = new AtomicLong();
    /**
     * Set once by createDatabase and closed by dropDatabase; stays null if setup fails before
     * buildSessionFactory.
     */
    private static SessionFactory m_objSessionFactory;

    @BeforeAll
    static void createDatabase() throws Exception {
        // Connects to the maintenance database "postgres", because PostgreSQL will not drop the
        // database a session is connected to.
        try (Connection obj_con = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
             Statement obj_stmt = obj_con.createStatement()) {
            // Dropping first means leftovers from an aborted earlier run cannot make CREATE
            // DATABASE fail.
            obj_stmt.execute("DROP DATABASE IF EXISTS " + DB);
            obj_stmt.execute("CREATE DATABASE " + DB);
        }
        try (Connection obj_con = DriverManager.getConnection(SERVER + DB, "postgres", "");
             Statement obj_stmt = obj_con.createStatement()) {
            // Each script runs as one execute call holding many semicolon-separated statements,
            // which the PostgreSQL driver accepts; the schema goes first because data.sql inserts
            // into its tables.
            obj_stmt.execute(resource("/sql/schema.sql"));
            obj_stmt.execute(resource("/sql/data.sql"));
        }
        // configure() reads hibernate.cfg.xml from the classpath; the properties set next override
        // its connection settings and schema mode.
        Configuration obj_cfg = new Configuration().configure();
        obj_cfg.setProperty("hibernate.connection.url", SERVER + DB);
        obj_cfg.setProperty("hibernate.connection.password", "");
        obj_cfg.setProperty("hibernate.connection.provider_class",
                "org.hibernate.engine.jdbc.connections.internal.DriverManagerConnectionProviderImpl");
        // validate only compares the mappings with the existing tables and columns and never
        // alters them, so any mismatch throws here and every test in the class fails.
        obj_cfg.setProperty("hibernate.hbm2ddl.auto", "validate");
        m_objSessionFactory = obj_cfg.buildSessionFactory();
    }

    /**
     * A missing resource makes getResourceAsStream return null, so the call ends in a
     * NullPointerException; the bytes are decoded as UTF-8.
     */
    private static String resource(String a_strPath) throws Exception {
        return new String(ASC_DatabaseMappingTest.class.getResourceAsStream(a_strPath).readAllBytes(), StandardCharsets.UTF_8);
    }

    @AfterAll
    static void dropDatabase() throws Exception {
        // The factory is closed before the drop so its pooled connections no longer hold the
        // database open; PostgreSQL refuses to drop a database that still has sessions.
        if (m_objSessionFactory != null) {
            m_objSessionFactory.close();
        }
        try (Connection obj_con = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
             Statement obj_stmt = obj_con.createStatement()) {
            obj_stmt.execute("DROP DATABASE IF EXISTS " + DB);
        }
    }

    static Stream<String> entities() {
        // Each entity's class name is later passed both as the entity name and to Class.forName,
        // so this relies on every entity being named by its class. Sorting fixes the order of the
        // parameterized runs.
        return m_objSessionFactory.getMetamodel().getEntities().stream().map(e -> e.getJavaType().getName()).sorted();
    }

    @ParameterizedTest
    @MethodSource("entities")
    void saveLoadDelete(String a_strEntity) throws Exception {
        try (Session obj_session = m_objSessionFactory.openSession()) {
            Transaction obj_tx = obj_session.beginTransaction();
            Object obj_entity = newEntity(obj_session, a_strEntity);
            // Read after save, because Long keys are left unset by newEntity and only exist once
            // save has run.
            Serializable obj_id = obj_session.getIdentifier(obj_entity);
            // flush sends the INSERT now, and clear empties the session cache, so the get below
            // must read the row back from the database instead of returning the same instance.
            obj_session.flush();
            obj_session.clear();
            Object obj_loaded = obj_session.get(a_strEntity, obj_id);
            assertNotNull(obj_loaded);
            obj_session.delete(obj_loaded);
            obj_session.flush();
            obj_session.clear();
            // The clear before this get means null proves the DELETE reached the database.
            assertNull(obj_session.get(a_strEntity, obj_id));
            // The rollback also removes any referenced rows that newEntity saved in the same
            // session.
            obj_tx.rollback();
        }
    }

    /** The initial admin user and its role load through the mappings. */
    @Test
    void initialAdminLoads() {
        try (Session obj_session = m_objSessionFactory.openSession()) {
            // The "admin" row comes from data.sql; if it were absent, obj_admin would be null and
            // the next line would throw instead of failing an assertion.
            SystemUser obj_admin = obj_session.get(SystemUser.class, "admin");
            assertEquals("Administrator", obj_admin.getRole().getId());
        }
    }

    /** UpdateLogCurrentRecordID is called as ASC_CommonDAO calls it and stores id and HMAC. */
    @Test
    void updateLogCurrentRecordIdProcedure() throws Exception {
        // A plain JDBC connection has autocommit on by default, so the procedure's update is
        // committed before the Hibernate session below reads it.
        try (Connection obj_con = DriverManager.getConnection(SERVER + DB, "postgres", "");
             CallableStatement obj_call = obj_con.prepareCall("{call UpdateLogCurrentRecordID(?,?,?,?)}")) {
            obj_call.setString(1, "ADSS.Module.SYSTEM_LOGS");
            obj_call.setString(2, "EVENT_LOGS");
            obj_call.setLong(3, 42L);
            obj_call.setString(4, "hmac");
            obj_call.execute();
        }
        try (Session obj_session = m_objSessionFactory.openSession()) {
            // The composite key pairs module and log type, matching the first two procedure
            // arguments.
            AutoArchiveLogSettingPK obj_key = new AutoArchiveLogSettingPK();
            obj_key.setModule("ADSS.Module.SYSTEM_LOGS");
            obj_key.setLogType("EVENT_LOGS");
            AutoArchiveLogSetting obj_setting = obj_session.get(AutoArchiveLogSetting.class, obj_key);
            assertEquals(42L, obj_setting.getCurrentRecordId());
            assertEquals("hmac", obj_setting.getHmac());
        }
    }

    /** Saves a new instance whose key (and any entity the key refers to) is filled. */
    private static Object newEntity(Session a_session, String a_strEntity) throws Exception {
        ClassMetadata obj_meta = m_objSessionFactory.getClassMetadata(a_strEntity);
        Object obj_entity = Class.forName(a_strEntity).getDeclaredConstructor().newInstance();
        Type obj_idType = obj_meta.getIdentifierType();
        // Long keys are left unset so that save supplies them; every other key type, composite
        // ones included, is filled by value().
        if (!obj_idType.getReturnedClass().equals(Long.class)) {
            obj_meta.setIdentifier(obj_entity, (Serializable) value(a_session, obj_idType), null);
        }
        a_session.save(obj_entity);
        return obj_entity;
    }

    /**
     * Builds a value for a key type. A component gets one value per subtype, filled in
     * recursively. A many-to-one saves a new referenced entity so the foreign key points at an
     * existing row. Long and Integer types take the counter value, and any other type gets a
     * String.
     */
    private static Object value(Session a_session, Type a_type) throws Exception {
        // Incremented on every call, components and references included, so numbers skip. For
        // example, a key of two strings starting at counter 0 uses 1 for the component and yields
        // "k2" and "k3".
        long l_next = COUNTER.incrementAndGet();
        if (a_type instanceof ComponentType) {
            ComponentType obj_component = (ComponentType) a_type;
            Type[] obj_types = obj_component.getSubtypes();
            Object[] obj_values = new Object[obj_types.length];
            for (int i = 0; i < obj_types.length; i++) {
                obj_values[i] = value(a_session, obj_types[i]);
            }
            Object obj_key = obj_component.getReturnedClass().getDeclaredConstructor().newInstance();
            obj_component.setPropertyValues(obj_key, obj_values, EntityMode.POJO);
            return obj_key;
        }
        if (a_type instanceof ManyToOneType) {
            // Recurses through newEntity, so a chain of key references saves every entity in it,
            // within the same session and transaction.
            return newEntity(a_session, ((ManyToOneType) a_type).getAssociatedEntityName());
        }
        Class<?> obj_class = a_type.getReturnedClass();
        if (obj_class.equals(Long.class)) {
            return l_next;
        }
        if (obj_class.equals(Integer.class)) {
            // Keeps the low 32 bits, for example 7L becomes 7.
            return (int) l_next;
        }
        // For example, counter value 12 gives "k12".
        return "k" + l_next;
    }
}
