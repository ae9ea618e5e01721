#!/bin/sh
# Rebuilds src/main/assets/supermelight.db from supermelight.sql (needs the sqlite3 CLI).
cd "$(dirname "$0")" && rm -f ../assets/supermelight.db ../assets/supermelight.db-journal
sqlite3 ../assets/supermelight.db < supermelight.sql
