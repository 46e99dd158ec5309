#!/usr/bin/env bash
# Starts prosody (stubs/prosody/prosody.cfg.lua) on 127.0.0.1:5222 for the domain im.example and
# registers the seed users of stubs/server/seed.json under their user ids with the password that
# LoginActivity sends (the md5 hex of the user's password, the seed's pSW). Waits until the port
# answers. Does nothing if the port already answers.
set -u
cd "$(dirname "$0")/../.."
DATA=${CHILDYUN_PROSODY_DATA:-/tmp/childyun-prosody}
up() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }
if up; then exit 0; fi
mkdir -p "$DATA/certs"
sed "s#@DATA@#$DATA#g" stubs/prosody/prosody.cfg.lua > "$DATA/prosody.cfg.lua"
CFG="$DATA/prosody.cfg.lua"
while read -r id password; do
  prosodyctl --config "$CFG" register "$id" im.example "$password" >/dev/null 2>&1 \
    || { echo "prosody: cannot register $id" >&2; exit 1; }
done < <(python3 -c 'import json,sys; [print(u["userID"], u["pSW"]) for u in json.load(open(sys.argv[1]))["users"]]' stubs/server/seed.json)
nohup prosody --config "$CFG" -F >"$DATA/stdout.log" 2>&1 &
for i in $(seq 1 100); do
  if up; then exit 0; fi
  sleep 0.1
done
echo "prosody did not answer on 127.0.0.1:5222 (see $DATA)" >&2
exit 1
