#!/bin/bash
# Starts the chat server stand-in (Debian's ejabberd, package ejabberd) on this machine with this
# folder's config, its state under target/chat (owned by the server's own user, ejabberd); a running one is left as it is. stop: ejabberdctl --config-dir target/chat stop
set -e
here=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$(dirname "$here")")
dir=$root/target/chat
ctl="ejabberdctl --config-dir $dir --spool $dir/spool --logs $dir/logs"
[ -f "$dir/ejabberd.yml" ] && $ctl status >/dev/null 2>&1 && exit 0
bash "$root/stubs/tls/make.sh" "$root/target/tls"
mkdir -p "$dir/spool" "$dir/logs"
cat "$root/target/tls/key.pem" "$root/target/tls/cert.pem" > "$dir/server.pem"
sed "s|@DIR@|$dir|g; s|@HERE@|$here|g" "$here/ejabberd.yml" > "$dir/ejabberd.yml"
cp /etc/ejabberd/inetrc "$dir/"
mkdir -p "$dir/ebin"
erlc -o "$dir/ebin" "$here/mod_delivery_status.erl"
{ cat /etc/ejabberd/ejabberdctl.cfg; echo "EJABBERD_CONFIG_PATH=$dir/ejabberd.yml"; echo "ERL_OPTIONS=\"\$ERL_OPTIONS -pa $dir/ebin\""; } > "$dir/ejabberdctl.cfg"
chown -R ejabberd "$dir"
$ctl start
$ctl started
