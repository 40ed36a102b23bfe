package com.tf.drawing.vml.parser;

/**
 * The VML element and attribute names the VML writers use; each prints as its qualified name, for
 * example "v:shape".
 */
public class XML {

	/** The qualified name, prefix and local name. */
	private final String qName;

	/**
	 * The qualified name always joins prefix and local name with a colon, so an empty prefix gives
	 * ":eqn".
	 */
	private XML(String prefix, String localName) {
		this.qName = prefix + ":" + localName;
	}

	@Override
	public String toString() {
		return qName;
	}

	/**
	 * VML elements.
	 */
	public static final class Tag extends XML {

		public static final Tag v_f = new Tag("f");
		public static final Tag v_fill = new Tag("fill");
		public static final Tag v_formulas = new Tag("formulas");
		public static final Tag v_group = new Tag("group");
		public static final Tag v_h = new Tag("h");
		public static final Tag v_handles = new Tag("handles");
		public static final Tag v_imagedata = new Tag("imagedata");
		public static final Tag v_line = new Tag("line");
		public static final Tag v_oval = new Tag("oval");
		public static final Tag v_rect = new Tag("rect");
		public static final Tag v_roundrect = new Tag("roundrect");
		public static final Tag v_shadow = new Tag("shadow");
		public static final Tag v_shape = new Tag("shape");
		public static final Tag v_shapetype = new Tag("shapetype");
		public static final Tag v_stroke = new Tag("stroke");

		private Tag(String localName) {
			// Every element lives under the "v" prefix, so v_shape prints "v:shape".
			super("v", localName);
		}
	}

	/**
	 * VML attributes.
	 */
	public static final class Attribute extends XML {

		/** The equation of a formula (v:f eqn). */
		public static final Attribute eqn = new Attribute(null, "eqn");

		/** The shape type number of the binary format (o:spt). */
		public static final Attribute o_spt = new Attribute("o", "spt");

		private final String name;

		private Attribute(String prefix, String localName) {
			super(prefix != null ? prefix : "", localName);
			// An attribute without a prefix prints its bare local name: eqn prints "eqn", not the
			// ":eqn" held in qName.
			this.name = prefix != null ? prefix + ":" + localName : localName;
		}

		/**
		 * Overridden because qName carries a leading colon for an unprefixed attribute.
		 */
		@Override
		public String toString() {
			return name;
		}
	}
}
