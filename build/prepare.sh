#!/usr/bin/env bash
# Unzips the AARs that Maven copied, makes R.java and the resource package with Debian's aapt, and
# writes the class paths that javac and surefire take into target/aar/classpath.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aar
rm -rf "$out/x" target/r-new
mkdir -p "$out/x" target/r-new target/generated-sources/r target/robolectric \
    target/generated-test-resources/com/android/tools

res=() packages=() main_jars=() test_jars=()
for aar in $(find "$out/deps" -name '*.aar' | sort); do
    dir="$out/x/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    jars=()
    [ -f "$dir/classes.jar" ] && jars+=("$PWD/$dir/classes.jar")
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && jars+=("$PWD/$jar"); done
    test_jars+=("${jars[@]}")
    case "$aar" in "$out/deps/test/"*) ;; *)
        main_jars+=("${jars[@]}")
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi ;;
    esac
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J target/r-new -F target/robolectric/resources.ap_

# R.java is copied only when it changed, so a rerun does not recompile every R class.
(cd target/r-new && find . -name R.java) | while read -r file; do
    if ! cmp -s "target/r-new/$file" "target/generated-sources/r/$file"; then
        mkdir -p "$(dirname "target/generated-sources/r/$file")"
        cp "target/r-new/$file" "target/generated-sources/r/$file"
    fi
done

cat > target/generated-test-resources/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/robolectric/resources.ap_
android_custom_package=com.calbenex.reader
EOF

plain() { tr ':' '\n' < "$1" | grep -v '\.aar$' | paste -sd: -; }
join() { local IFS="$1"; shift; echo "$*"; }
{
    echo "main.classpath=$(plain "$out/compile.classpath"):$(join : "${main_jars[@]}")"
    echo "test.classpath=$PWD/target/classes:$(plain "$out/test.classpath"):$(join : "${test_jars[@]}")"
    echo "aar.jars=$(join , "${test_jars[@]}")"
} > "$out/classpath.properties"
