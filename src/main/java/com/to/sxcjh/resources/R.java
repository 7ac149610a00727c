package com.to.sxcjh.resources;

public final class R {
    private R() {}

    public static final class xml {
        private xml() {}

        public static final int network_security_config_unity = 0x7f120009;
        public static final int provider_paths = 0x7f12000a;
    }
}
