/* Replacement for Tencent COS (com.tencent.cos / com.tencent.qcloud, not served): uploads the file with a PUT through the project's OkHttp client, so the server setting takes it to the stub server, which stores it; its address comes back as accessUrl. */
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
