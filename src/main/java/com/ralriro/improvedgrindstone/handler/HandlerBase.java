package com.ralriro.improvedgrindstone.handler;

import java.io.InputStream;
import java.util.Properties;

/**
 * Base handler class that loads and provides constants from the improvedgrindstone.properties file.
 * This class reads mod metadata like ID, name, version, etc. at static initialization time
 * and makes them available as static final constants throughout the mod.
 */
public class HandlerBase {

    public static final String ID;
    public static final String NAME;
    public static final String VERSION;
    public static final String AUTHOR;
    public static final String LICENSE;
    public static final String DESCRIPTION;
    public static final String HOMEPAGE;
    public static final String SOURCES;
    public static final String ISSUES;
    public static final String DISCORD;
    public static final String LOADER;
    public static final String RANGE;

    static {
        // If the resource is absent the stream is null and Properties.load throws, which the catch
        // below wraps, so a missing file fails class loading instead of leaving all constants
        // unset.
        try (InputStream input = HandlerBase.class.getClassLoader().getResourceAsStream("improvedgrindstone.properties")) {
            Properties prop = new Properties();
            prop.load(input);

            // A key missing from the file gives null for that constant rather than an error.
            ID = prop.getProperty("mod_id");
            NAME = prop.getProperty("mod_name");
            VERSION = prop.getProperty("mod_version");
            AUTHOR = prop.getProperty("mod_author");
            LICENSE = prop.getProperty("mod_license");
            DESCRIPTION = prop.getProperty("mod_description");
            HOMEPAGE = prop.getProperty("mod_homepage");
            SOURCES = prop.getProperty("mod_sources");
            ISSUES = prop.getProperty("mod_issues");
            DISCORD = prop.getProperty("mod_discord");
            LOADER = prop.getProperty("mod_loader");
            RANGE = prop.getProperty("mod_range");
        } catch (Exception e) {
            // Thrown from a static initializer, this becomes an ExceptionInInitializerError on
            // first use of the class, and later uses fail with NoClassDefFoundError.
            throw new RuntimeException("Failed to load improvedgrindstone.properties", e);
        }
    }
}
