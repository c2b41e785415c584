#!/usr/bin/env bash
# Build step run by Maven (generate-sources): makes the Android parts that Maven itself can't.
#  1. Unpacks each AAR that Maven copied into target/aar (target/aar-test for the tests): its classes
#     go onto the class path (target/classes, target/test-classes); an AAR still built against
#     android.support.* is first rewritten to AndroidX by Jetify.java.
#  2. Links the libraries' and the app's resources with Debian's aapt2 into target/android/app.ap_,
#     pinning every id of the given R classes (com.alvonix.R, com.belsafen.library.R), and writes an
#     R class for each library package into target/generated-sources/r.
#  3. Makes the backend stand-in's TLS certificate for the app's host names (some paths are called
#     over https), target/backend.p12, which the tests trust.
# Arguments: project dir, build dir, framework-res.apk, class path holding the jetifier.
set -euo pipefail
shopt -s inherit_errexit nullglob
base=$1 target=$2 framework=$3 jetifier_cp=$4
work=$target/android
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work/aar" "$work/flat" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# unpack AAR $1 into $work/aar/<name>, classes into $2; prints the unpacked dir
unpack() {
    local aar=$1 classes=$2 dir missing
    dir=$work/aar/$(basename "$aar" .aar)
    mkdir -p "$dir/cls"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dir/cls"
    # classes of android.support.* that the AAR uses and doesn't hold itself
    missing=$({ grep -rhoas --include='*.class' 'android/support/[A-Za-z0-9_/$]*' "$dir/cls" || true; } | sort -u |
              while read -r c; do [ -f "$dir/cls/$c.class" ] || echo "$c"; done)
    if [ -n "$missing" ]; then
        java -cp "$jetifier_cp" "$base/build/Jetify.java" "$aar" "$dir.aar" >/dev/null
        rm -rf "$dir" && mkdir -p "$dir/cls"
        unzip -q -o "$dir.aar" -d "$dir"
        unzip -q -o "$dir/classes.jar" -d "$dir/cls"
    fi
    for jar in "$dir"/libs/*.jar; do unzip -q -o "$jar" -d "$dir/cls"; done
    rm -rf "$dir/cls/META-INF"
    cp -r "$dir/cls/." "$classes/"
    echo "$dir"
}

libs=() packages=()
for aar in "$target"/aar/*.aar; do
    dir=$(unpack "$aar" "$target/classes")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$work/flat/$(basename "$dir").zip"
        libs+=(-R "$work/flat/$(basename "$dir").zip")
    fi
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages+=("$package")
done
# Stand-ins in stubs/ whose code reads its own R, as an AAR's does.
packages+=(com.luck.picture.lib)
for aar in "$target"/aar-test/*.aar; do
    unpack "$aar" "$target/test-classes" >/dev/null
done

# The ids of the given R classes, as aapt2's stable ids ("com.alvonix:type/name = 0x7f......").
# Style names have '.' where the R field has '_'. A type keeps the type byte com.alvonix.R gives it.
r_ids() {
    sed 's|//.*||' "$@" | grep -oE 'static final class [a-z]+|[A-Za-z_][A-Za-z0-9_]* *= *(0x[0-9a-fA-F]+|[0-9]+)' |
        awk 'function num(s,  i, v) { if (s !~ /^0x/) return s + 0
                                      for (i = 3; i <= length(s); i++) v = v * 16 + index("0123456789abcdef", tolower(substr(s, i, 1))) - 1
                                      return v }
             /^static final class/ { type = $4; next }
             type != "styleable" { split($0, kv, / *= */); print type, kv[1], num(kv[2]) }'
}
r_ids "$base/src/main/java/com/alvonix/R.java" "$base/src/main/java/com/belsafen/library/R.java" |
    awk '{ t = int($3 / 65536) % 256; if (!($1 in byte)) byte[$1] = t; if (byte[$1] != t || seen[$1 "/" $2]++) next;
           name = $2; if ($1 == "style") gsub(/_/, ".", name);
           printf "com.alvonix:%s/%s = 0x%08x\n", $1, name, $3 }' > "$work/stable-ids.txt"

# Ids that R names but no layout makes, so that no library resource takes their numbers.
mkdir -p "$work/ids/values"
{ echo '<resources>'
  awk -F'[/ ]' '$1 == "com.alvonix:id" { print "    <item type=\"id\" name=\"" $2 "\"/>" }' "$work/stable-ids.txt"
  echo '</resources>'; } > "$work/ids/values/ids.xml"
aapt2 compile --dir "$work/ids" -o "$work/flat/zz-ids.zip"
aapt2 compile --dir "$base/src/main/res" -o "$work/flat/zz-app.zip"

aapt2 link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay \
    "${libs[@]}" -R "$work/flat/zz-ids.zip" -R "$work/flat/zz-app.zip" \
    --stable-ids "$work/stable-ids.txt" -A "$base/src/main/assets" \
    --java "$work/gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" -o "$work/app.ap_"
# The app's own R is the given one: only the libraries' R classes are compiled.
rm -f "$work/gen/com/alvonix/R.java"
cp -r "$work/gen/." "$target/generated-sources/r/"

if [ ! -f "$target/backend.p12" ]; then
    keytool -genkeypair -keystore "$target/backend.p12" -storetype PKCS12 -storepass backend -alias backend \
        -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend \
        -ext "SAN=$(tr ' ' '\n' < "$base/stubs/hosts" | grep -v '^127\.' | grep . | sed 's/^/dns:/' | paste -sd,)" 2>/dev/null
fi
