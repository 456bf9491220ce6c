#!/usr/bin/env bash
# Start: builds the app, starts the stand-in back end as its own process, opens the manifest's
# launcher activity under Robolectric against it (cn.com.tx.aus.Launch), prints what the screen
# shows, and stops the back end. BUILD_DIR sets Maven's build folder (default: target).
set -euo pipefail
cd "$(dirname "$0")"
build=${BUILD_DIR:-$PWD/target}
mvn -B -q test-compile dependency:build-classpath -DbuildDir="$build" -Dmdep.includeScope=runtime \
	-Dmdep.outputFile="$build/runtime.cp"
log="$build/backend.log"
java -cp "$build/classes:$(cat "$build/runtime.cp")" standin.backend.AusBackend 0 0 >"$log" 2>&1 &
backend=$!
trap 'kill $backend' EXIT
until grep -qs '^AusBackend: ' "$log"; do
	kill -0 $backend
	sleep 0.2
done
server=$(sed -n 's/^AusBackend: \(http[^,]*\),.*/\1/p' "$log")
echo "Back end: $server (process $backend)"
mvn -B -q test -DbuildDir="$build" -Dtest=Launch -Daus.server="$server"
