#!/bin/sh
# The start: builds what it needs, then runs the Unity host's part (stubs/host/UnityHost.java),
# which starts the HTTP DNS stand-in and HexActivity under Robolectric and reads the game
# scripts' calls from standard input. An argument replaces the HTTP DNS stand-in's hosts table.
set -e
cd "$(dirname "$0")/.."
mvn -q -DskipTests test-compile dependency:build-classpath -Dmdep.includeScope=test \
    -Dmdep.outputFile=target/classpath.txt >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native \
    -cp "target/test-classes:target/classes:target/monitor/classes.jar:$(cat target/classpath.txt)" \
    UnityHost "$@"
