package com.lanredor.academy.onetake.support.database.table;

public class BaseTable {
}
