#!/bin/bash
# Runs in Maven's generate-sources phase: unpacks the AAR dependencies that
# dependency:copy-dependencies put in target/aar, makes the Quran ayah strings
# and runs Debian's aapt to make R.java and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/generated-res/values

# Each AAR: its classes (and libs/*.jar) go on the class path; test-only ones on the test class path.
for aar in $T/aar/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] && continue
    unzip -q -o "$aar" -d "$dir"
    out=$T/classes
    case $(basename "$aar") in androidx.test.*) out=$T/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d $out
    done
done

# The 6463 ayah rows a0000..a6462, made from npm's quran-json.
[ -d node_modules/quran-json ] || npm install --no-audit --no-fund --silent
node build/quran-strings.js node_modules/quran-json/dist/quran.json > $T/generated-res/values/quran.xml

# Library resources whose own R classes their code reads at run time.
res=() pkgs=()
for lib in com.android.support.appcompat-v7 com.android.support.recyclerview-v7 \
        com.android.support.coordinatorlayout com.android.support.support-media-compat \
        com.android.support.support-compat com.google.android.gms.play-services-base \
        com.google.android.gms.play-services-basement; do
    dir=$(ls -d $T/aar/$lib-[0-9]* | grep -v '\.aar$' | head -1)
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -S src/main/res -S $T/generated-res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_
