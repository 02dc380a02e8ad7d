// Stand-in for the ORM library's query object: where(...) sets the conditions, find and count run them.
package org.litepal;

import org.litepal.crud.Table;

import java.util.List;

public class FluentQuery {
    private String[] conditions;

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return Table.find(modelClass, conditions);
    }

    public int count(Class<?> modelClass) {
        return Table.count(modelClass, conditions);
    }
}
