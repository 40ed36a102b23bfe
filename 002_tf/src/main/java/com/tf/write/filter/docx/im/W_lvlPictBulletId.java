package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The picture bullet of a list level, by the id of its w:numPicBullet; it becomes the id of the picture in the blip store.
 */
final class W_lvlPictBulletId extends LvlTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_lvlPictBulletId(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // picBulletMapper must already hold the w:numPicBullet entries. An unknown id leaves the
        // level without a picture bullet.
        int id = CT_DecimalNumber.getVal(attributes);
        Long blipId = wordprocessingMLHandler.picBulletMapper.get(Integer.valueOf(id));
        if (blipId != null) {
            // The Long blip id is narrowed to int.
            wordprocessingMLHandler.lvl.setLvlPicBulletId(blipId.intValue());
        }
    }
}
