package query;

import driver.SqlProgram;

/**
 * A statement's SQL and the arguments that it binds onto a compiled program.
 */
public interface SqlQuery {
    void bindTo(SqlProgram statement);

    String getSql();
}
