// Stand-in for bertsir ZBarLibary (cn.bertsir.zbar.Qr.ScanResult): the text of a scanned code.
package cn.bertsir.zbar.Qr;

import java.io.Serializable;

public class ScanResult implements Serializable {

    public String content;

    public String getContent() {
        return content;
    }
}
