package com.solvilio.mobile.barcode.sdk.resultcollector;

import com.solvilio.dataman.sdk.ResultType;

import java.util.Objects;

/**
 * Identifies one simple result: its type and the id the reader gave it.
 */
public class SimpleResultId {
    private final ResultType type;
    private final int id;

    public SimpleResultId(ResultType type, int id) {
        this.type = type;
        this.id = id;
    }

    public ResultType getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SimpleResultId)) return false;
        SimpleResultId other = (SimpleResultId) obj;
        return type == other.type && id == other.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, id);
    }
}
