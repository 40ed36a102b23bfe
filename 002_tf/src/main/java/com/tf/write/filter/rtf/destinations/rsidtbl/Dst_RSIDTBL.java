/*
 * Treats the control words of the revision-session table as handled while storing nothing from
 * them.
 */
package com.tf.write.filter.rtf.destinations.rsidtbl;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

/**
 * rsid 태그.
 */
public class Dst_RSIDTBL extends Destination {

    public Dst_RSIDTBL(RTFReader reader) {
        super(reader);
    }


    /**
     * Returns true for the eight listed keys, whatever the parameter is; any other key returns
     * false, meaning it was not handled here.
     */
    public boolean handleControlWord(ControlWord controlword, int parameter) {

        // RSID에 대한 정보는 보관하지 않고 처리된 것으로만 간주한다.
        switch (controlword.getKey()) {
            case 179:
            case 286:
            case 577:
            case 764:
            case 992:
            case 993:
            case 1056:
            case 1167:
                return true;
        }

        return false;
    }

}
