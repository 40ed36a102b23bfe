package com.tf.cvcalc.doc;

/**
 * Class for specifying the parameters in the
 * [CFRULE_TPLT_TEXT]
 * 
 */
public final class CFRuleTextTemplateParams extends CFRuleTemplateParams {

    /** [MethodText] how textual data compared values for conditional formatting rule */
    public int method;

    /**
     * Constructor
     *
     * @param   method      Specifies how textual data is compared values for
     *                      conditional formatting rule
     */
    public CFRuleTextTemplateParams(int method) {
        super();

        this.method = method;
    }

    /**
     * {@inheritDoc}
     */
    public final CFRuleTemplateParams clone() {
        // The single int field is copied, so the clone and the source never share state.
        return new CFRuleTextTemplateParams(method);
    }
}
