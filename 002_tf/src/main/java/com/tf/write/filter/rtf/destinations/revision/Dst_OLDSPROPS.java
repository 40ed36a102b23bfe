/*
 * Builds the section properties a revision held before the change. The constructor compares two
 * W_sectPr objects: for each property set on the one passed as old_sectPr it installs a default on
 * session_sectPr, then binds a SEP to session_sectPr so that later control words overwrite those
 * defaults. The field old_sectPr ends up referring to session_sectPr, and close() patches that
 * object's page margins.
 */
package com.tf.write.filter.rtf.destinations.revision;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.BRC;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.destinations.SEP;
import com.tf.write.filter.xmlmodel.w.W_cols;
import com.tf.write.filter.xmlmodel.w.W_lnNumType;
import com.tf.write.filter.xmlmodel.w.W_paperSrc;
import com.tf.write.filter.xmlmodel.w.W_pgBorders;
import com.tf.write.filter.xmlmodel.w.W_pgMar;
import com.tf.write.filter.xmlmodel.w.W_pgNumType;
import com.tf.write.filter.xmlmodel.w.W_pgSz;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_vAlign;

/**
 * Old section formatting attributes of a revision.
 * Every property present in the current section is first reset to its default
 * in the target section, then the old values are parsed into it.
 */
public class Dst_OLDSPROPS extends Destination {
    private SEP sep = null;
    /**
     * Holds session_sectPr after construction, not the constructor argument of the same name;
     * close() reads page margins from it.
     */
    W_sectPr old_sectPr;
    
    public Dst_OLDSPROPS(RTFReader reader, W_sectPr session_sectPr, W_sectPr old_sectPr) {
        super(reader);
        // Only properties present on old_sectPr are reset, so a property it lacks keeps whatever
        // session_sectPr already held.
        if(old_sectPr.get_type() != null){
            session_sectPr.set_type(0);
        }
        if(old_sectPr.get_pgSz() != null && old_sectPr.get_pgSz().get_orient() != null){
            // session_sectPr is given a fresh W_pgSz that carries only orient 0.
            W_pgSz pgSz = new W_pgSz();
            session_sectPr.set_pgSz(pgSz);
            pgSz.set_orient(0);
        }
        if(old_sectPr.get_paperSrc() != null){
            W_paperSrc old_paperSrc = old_sectPr.get_paperSrc();
            // The remaining groups follow the same pattern: a new child object is set on
            // session_sectPr, and only the sub-fields present on the old one get defaults. For
            // example, an old paperSrc with first set and other absent yields first 0 with other
            // left unset.
            W_paperSrc paperSrc = new W_paperSrc();
            session_sectPr.set_paperSrc(paperSrc);
            if(old_paperSrc.get_first() != null){
                paperSrc.set_first(0);
            }
            if(old_paperSrc.get_other() != null){
                paperSrc.set_other(0);
            }   
        }
        if(old_sectPr.get_pgBorders() != null){
            W_pgBorders old_pgBorders = old_sectPr.get_pgBorders();
            W_pgBorders pgBorders = new W_pgBorders();
            session_sectPr.set_pgBorders(pgBorders);
            if(old_pgBorders.get_display() != null){
                pgBorders.set_display(0);
            }
            if(old_pgBorders.get_offset_from() != null){
                // offset_from defaults to 1, while the neighbouring fields default to 0.
                pgBorders.set_offset_from(1);
            }
            if(old_pgBorders.get_z_order() != null){
                pgBorders.set_z_order(0);
            }
            if(old_pgBorders.getTopBorder() != null){
                // Each border side present on the old object gets a freshly made border on the new
                // one.
                pgBorders.makeTopBorder();
            }
            if(old_pgBorders.getLeftBorder() != null){
                pgBorders.makeLeftBorder();
            }
            if(old_pgBorders.getBottomBorder() != null){
                pgBorders.makeBottomBorder();
            }
            if(old_pgBorders.getRightBorder() != null){
                pgBorders.makeRightBorder();
            }   
        }
        
        if(old_sectPr.get_lnNumType() != null){
            W_lnNumType old = old_sectPr.get_lnNumType();
            W_lnNumType nt = new W_lnNumType();
            session_sectPr.set_lnNumType(nt);
            if(old.get_count_by() != null){
                nt.set_count_by(0);
            }
            if(old.get_distance() != null){
                nt.set_distance(0);
            }
            if(old.get_restart() != null){
                nt.set_restart(0);
            }
            if(old.get_start() != null){
                nt.set_start(0);
            }
        }
        
        if(old_sectPr.get_pgNumType() != null){
            W_pgNumType old = old_sectPr.get_pgNumType();
            W_pgNumType nt = new W_pgNumType();
            session_sectPr.set_pgNumType(nt);
            if(old.get_chap_sep() != null){
                nt.set_chap_sep(0);
            }
            if(old.get_chap_style() != null){
                nt.set_chap_style(0);
            }
            if(old.get_fmt() != null){
                nt.set_fmt(0);
            }
            if(old.get_start() != null){
                nt.set_start(0);
            }
        }
        if(old_sectPr.get_cols() != null){
            W_cols old = old_sectPr.get_cols();
            W_cols nt = new W_cols();
            session_sectPr.set_cols(nt);
            if(old.get_equalWidth() != null){
                // Column defaults break the zero pattern: equalWidth true, num 1 and sep false.
                nt.set_equalWidth(true);
            }
            if(old.get_num() != null){
                nt.set_num(1);
            }
            if(old.get_sep() != null){
                nt.set_sep(false);
            }
        }
        if(old_sectPr.get_vAlign() != null){
        	W_vAlign vAlign = new W_vAlign();
        	session_sectPr.set_vAlign(vAlign);
        	vAlign.set_val(0);
        }
        if(old_sectPr.get_noEndnote() != null){
            // Flag properties are reset to false instead of getting a new child object.
            session_sectPr.set_noEndnote(false);
        }
        if(old_sectPr.get_titlePg() != null){
            session_sectPr.set_titlePg(false);
        }
        if(old_sectPr.get_bidi() != null){
            session_sectPr.set_bidi(false);
        }
        if(old_sectPr.get_rtlGutter() != null){
            session_sectPr.set_rtlGutter(false);
        }
        // The SEP is created only after every reset so that parsed old values overwrite the
        // defaults rather than the reverse; it gets its own new BRC.
        sep = new SEP(reader, new BRC(reader), session_sectPr);
        this.old_sectPr = session_sectPr;
    }

    @Override
    public void close() {
        // Runs once the group ends. If the parsed margins have left but no right, right takes the
        // left value, so left 1800 with right unset gives right 1800; a margin object with neither
        // side set is left alone.
        if(old_sectPr.get_pgMar() != null){
            W_pgMar pgMar = old_sectPr.get_pgMar();
            if(pgMar.get_right() == null && pgMar.get_left() != null){
                pgMar.set_right(pgMar.get_left());
            }
        }
    }

    @Override
    public boolean handleControlWord(ControlWord cw) {
        // Every control word, with or without a parameter, goes straight to the SEP, and its
        // result is returned unchanged.
        return sep.handleControlWord(cw);
    }

    @Override
    public boolean handleControlWord(ControlWord cw, int param) {
        return sep.handleControlWord(cw, param);
    }
}
