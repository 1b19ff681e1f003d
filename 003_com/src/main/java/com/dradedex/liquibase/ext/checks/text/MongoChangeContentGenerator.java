/*
 * Handles changes from the MongoDB extension. Such a change holds collection names, documents and
 * options in its fields, and each non-null field value becomes one text to scan.
 */
package com.dradedex.liquibase.ext.checks.text;

import java.util.ArrayList;
import java.util.List;

import liquibase.change.Change;
import liquibase.database.Database;

/**
 * The values of the fields of a MongoDB change (collection names, documents, options), which such
 * a change holds instead of SQL.
 */
public class MongoChangeContentGenerator implements ChangeContentGenerator {

    /**
     * The class is found by name, so this generator needs no extension class on its own class
     * path.
     */
    private static final String ABSTRACT_MONGO_CHANGE = "liquibase.ext.mongodb.change.AbstractMongoChange";

    @Override
    public boolean supports(Change change) {
        // Walks the superclass chain, so a change that derives from this class at any depth is
        // accepted. Interfaces are not looked at.
        for (Class<?> c = change.getClass(); c != null; c = c.getSuperclass()) {
            if (ABSTRACT_MONGO_CHANGE.equals(c.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<String> generateScannableText(Change change, Database database) {
        List<String> texts = new ArrayList<>();
        for (String field : change.getSerializableFields()) {
            Object value = change.getSerializableFieldValue(field);
            // Null fields are left out. Any other value contributes its toString() form, so a
            // document contributes its map's printed form.
            if (value != null) {
                texts.add(value.toString());
            }
        }
        return texts;
    }
}
