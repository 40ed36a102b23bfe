package com.tf.show.doc.anim;

/**
 * A relationship ID (ST_RelationshipId) naming a related part, such as an embedded sound.
 */
public final class STRelationshipId {

	private final String value;

	public STRelationshipId(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		// Equal by text. The value must not be null, since equals and hashCode both dereference
		// it.
		return obj instanceof STRelationshipId && ((STRelationshipId) obj).value.equals(value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return value;
	}
}
