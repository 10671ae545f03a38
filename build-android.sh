#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven resolved, puts their classes on the
# class path (target/classes for the app's, target/aar-test-classes for test-only ones), mends the
# res syntax that aapt v1 rejects, and makes R and target/resources.ap_ with one aapt run.
set -euo pipefail
cd "$(dirname "$0")"
framework=$1
t=target
mkdir -p $t/aar $t/classes $t/aar-test-classes $t/generated-sources/r
tr ':' '\n' <$t/aars-main.txt | grep -v '^$' | sort -u >$t/aars-main.lst
tr ':' '\n' <$t/aars-test.txt | grep -v '^$' | sort -u >$t/aars-test.lst
res_args=() packages=()
while read -r aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  if grep -qxF "$aar" $t/aars-main.lst; then classes=$t/classes; else classes=$t/aar-test-classes; fi
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qo "$jar" -d "$classes" -x 'META-INF/*.kotlin_module' 2>/dev/null || true
      mkdir -p "$classes/META-INF"
      for m in $(unzip -Z1 "$jar" 'META-INF/*.kotlin_module' 2>/dev/null); do
        unzip -p "$jar" "$m" >"$classes/META-INF/$name-$(basename "$m")"
      done
    done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
      find "$dir"/res/layout* -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} + 2>/dev/null || true
    fi
  fi
  if [ "$classes" = $t/classes ] && [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done <$t/aars-test.lst
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
