#!/usr/bin/env bash
# Starts GartaZa as a user would: MainActivity under Robolectric (its host here). Prints the text
# on the screen and, where native graphics loads (linux x86_64), writes target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mode=LEGACY
[ "$(uname -m)" = x86_64 ] && mode=NATIVE
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.graphicsMode=$mode
