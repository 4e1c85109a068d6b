#!/bin/bash
# Builds the two bundled SQLite assets (plain SQLite files named .mp3) from the SQL files beside this script.
set -e
cd "$(dirname "$0")"
for n in BusMadridMetroCercanias UserData; do
    rm -f ../assets/$n.mp3
    sqlite3 ../assets/$n.mp3 "PRAGMA page_size = 1024;" ".read $n.sql" "VACUUM;"
done
