package com.tf.write.model;

/**
 * The document body. Its root is a w_body element that holds one wx_sect element per section;
 * the section being filled is the content root, where readers add paragraphs and tables.
 */
public final class MainStory extends Story {

    MainStory(Document doc, int id) {
        super(XML.Tag.w_body, doc, id);
    }

    /**
     * Returns the section being filled, which is the last section of the body. A body without a
     * section gets its first one here.
     */
    @Override
    public Element getContentRootElement() {
        int count = rootElement.getElementCount();
        if (count == 0) {
            prepareContentRootElement();
            // prepareContentRootElement adds a section when the body has none, so count - 1 is a
            // valid index here.
            count = rootElement.getElementCount();
        }
        return rootElement.getElement(count - 1);
    }

    /**
     * Opens a new section when the body has none yet or the last one was closed by its section
     * properties; otherwise the current section stays the content root.
     */
    @Override
    public void prepareContentRootElement() {
        if (rootElement.getElementCount() == 0 || contentRootClosed) {
            // The new section goes after the closed one. Earlier sections keep their content and
            // are never reopened.
            BranchElement section = createBranchElement(XML.Tag.wx_sect, rootElement);
            rootElement.add(section);
            contentRootClosed = false;
        }
    }
}
