/*
 * Acts as the root of a tree holding a list of translation units, and answers requests that come
 * up from those units. LookUpClassType searches every unit for a bitmask type by name and reports
 * a duplicate-definition error if the name is found more than once. DefinedBitmaskTypes merges
 * each unit's local list of bitmask types. The Define_ methods intercept requests arriving from
 * the unit list and answer them from this node, while any other caller is passed on to the parent.
 * SourceName is taken from the first unit.
 */
package obvivio.semantics;

import obvivio.SourceError;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.logging.Logger;

public class CompilationUnit extends ASTNode<ASTNode> implements Cloneable {

	public void flushAttrCache() {
		super.flushAttrCache();
	}

	public void flushCollectionCache() {
		super.flushCollectionCache();
	}

	public CompilationUnit clone() throws CloneNotSupportedException {
		return (CompilationUnit) super.clone();
	}

	/**
	 * Clears parent on the clone and gives it its own children array, so reattaching children in
	 * the copy does not touch the original.
	 */
	public CompilationUnit copy() {
		try {
			CompilationUnit node = clone();
			node.parent = null;
			if (children != null)
				node.children = children.clone();
			return node;
		} catch (CloneNotSupportedException e) {
			throw new Error("Error: clone not supported for "
					+ getClass().getName());
		}
	}

	@Deprecated
	public CompilationUnit fullCopy() {
		return treeCopyNoTransform();
	}

	/**
	 * Deep copy through the raw children array; null children are left unset.
	 */
	public CompilationUnit treeCopyNoTransform() {
		CompilationUnit tree = copy();
		if (children != null) {
			for (int i = 0; i < children.length; ++i) {
				ASTNode child = children[i];
				if (child != null) {
					child = child.treeCopyNoTransform();
					tree.setChild(child, i);
				}
			}
		}
		return tree;
	}

	/**
	 * Deep copy that fetches each child via getChild rather than the raw array.
	 */
	public CompilationUnit treeCopy() {
		CompilationUnit tree = copy();
		if (children != null) {
			for (int i = 0; i < children.length; ++i) {
				ASTNode child = getChild(i);
				if (child != null) {
					child = child.treeCopy();
					tree.setChild(child, i);
				}
			}
		}
		return tree;
	}

	protected boolean is$Equal(ASTNode node) {
		return super.is$Equal(node);
	}

	public CompilationUnit() {
	}

	public void init$Children() {
		// Slot 0 always starts as an empty List, so a unit built with the no-argument constructor
		// can have translation units added at once.
		children = new ASTNode[1];
		setChild(new List(), 0);
	}

	public CompilationUnit(List<TranslationUnit> p0) {
		setChild(p0, 0);
	}

	protected int numChildren() {
		return 1;
	}

	public void setTranslationUnitList(List<TranslationUnit> list) {
		setChild(list, 0);
	}

	public int getNumTranslationUnit() {
		return getTranslationUnitList().getNumChild();
	}

	public int getNumTranslationUnitNoTransform() {
		return getTranslationUnitListNoTransform().getNumChildNoTransform();
	}

	public TranslationUnit getTranslationUnit(int i) {
		return getTranslationUnitList().getChild(i);
	}

	public boolean hasTranslationUnit() {
		return getTranslationUnitList().getNumChild() != 0;
	}

	public void addTranslationUnit(TranslationUnit node) {
		// With no parent, the list is fetched without transformation; once attached, it goes
		// through the normal accessor.
		List<TranslationUnit> list = (parent == null) ? getTranslationUnitListNoTransform()
				: getTranslationUnitList();
		list.addChild(node);
	}

	public void addTranslationUnitNoTransform(TranslationUnit node) {
		List<TranslationUnit> list = getTranslationUnitListNoTransform();
		list.addChild(node);
	}

	public void setTranslationUnit(TranslationUnit node, int i) {
		List<TranslationUnit> list = getTranslationUnitList();
		list.setChild(node, i);
	}

	@ASTNodeAnnotation.ListChild(name = "TranslationUnit")
	public List<TranslationUnit> getTranslationUnitList() {
		return (List<TranslationUnit>) getChild(0);
	}

	public List<TranslationUnit> getTranslationUnitListNoTransform() {
		return (List<TranslationUnit>) getChildNoTransform(0);
	}

	public TranslationUnit getTranslationUnitNoTransform(int i) {
		return getTranslationUnitListNoTransform().getChildNoTransform(i);
	}

	public List<TranslationUnit> getTranslationUnits() {
		return getTranslationUnitList();
	}

	public List<TranslationUnit> getTranslationUnitsNoTransform() {
		return getTranslationUnitListNoTransform();
	}

	/**
	 * Holds the names currently being looked up, allocated on first use, so nested lookups of
	 * different names are allowed but re-entering the same name throws.
	 */
	protected Set LookUpClassType_String_visited;

	@ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
	@ASTNodeAnnotation.Source(aspect = "Scope", declaredAt = "/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/Scope.jrag:62")
	public BitmaskType LookUpClassType(String name) {
		Object _parameters = name;
		if (LookUpClassType_String_visited == null)
			LookUpClassType_String_visited = new HashSet(4);
		if (LookUpClassType_String_visited.contains(_parameters)) {
			throw new RuntimeException(
					"Circular definition of attribute CompilationUnit.LookUpClassType(String).");
		}
		LookUpClassType_String_visited.add(_parameters);
		try {
			{

				BitmaskType collectedType = null;
				int numFound = 0;
				// A null name returns null; the finally block still removes it from the visited
				// set.
				if (name == null)
					return null;
				for (int i = 0; i < getNumTranslationUnit(); i++) {
					// Every unit is searched, not only up to the first hit, so that duplicates can
					// be counted. The last matching unit wins.
					BitmaskType curType = getTranslationUnit(i)
							.LookUpClassType_Local(name);
					if (curType != null) {
						collectedType = curType;
						numFound++;
					}
				}

				// For example, if "Flags" is defined in units 0 and 2, numFound is 2 and one error
				// reports "[2] times defined". The type from unit 2 is still returned.
				if (numFound > 1) {
					StringBuilder msg = new StringBuilder();
					msg.append("CompilationUnit: BitmaskType [");
					msg.append(name);
					msg.append("] definition.\n\t[");
					msg.append(numFound);
					msg.append("] times defined.");
					SourceError err = new SourceError(msg.toString());
					err.line = Line();
					err.column = Column();
					err.sourceName = SourceName();
					addError(err);
				}

				return collectedType;
			}
		} finally {
			// Removing the name even on exception keeps later lookups of it from being reported as
			// circular.
			LookUpClassType_String_visited.remove(_parameters);
		}
	}

	protected boolean DefinedBitmaskTypes_visited = false;

	@ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
	@ASTNodeAnnotation.Source(aspect = "Scope", declaredAt = "/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/Scope.jrag:210")
	public Collection DefinedBitmaskTypes() {
		if (DefinedBitmaskTypes_visited) {
			throw new RuntimeException(
					"Circular definition of attribute CompilationUnit.DefinedBitmaskTypes().");
		}
		DefinedBitmaskTypes_visited = true;
		try {
			{

				// Concatenates each unit's types in unit order into a new list; duplicates across
				// units are kept, and no units gives an empty list.
				LinkedList<BitmaskType> collection = new LinkedList<BitmaskType>();

				for (int i = 0; i < getNumTranslationUnit(); i++) {
					collection.addAll(getTranslationUnit(i)
							.DefinedBitmaskTypes_Local());
				}

				return collection;
			}
		} finally {
			DefinedBitmaskTypes_visited = false;
		}
	}

	protected boolean SourceName_visited = false;

	@ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
	@ASTNodeAnnotation.Source(aspect = "SourceCodeLocations", declaredAt = "/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/SourceCodeLocations.jrag:47")
	public String SourceName() {
		if (SourceName_visited) {
			throw new RuntimeException(
					"Circular definition of attribute CompilationUnit.SourceName().");
		}
		SourceName_visited = true;
		try {
			{

				// Uses the first unit's name. With no units, the fixed marker text is returned
				// instead.
				if (getNumTranslationUnit() > 0)
					return getTranslationUnit(0).SourceName();
				else
					return "§UNKNOWN SOURCE§";
			}
		} finally {
			SourceName_visited = false;
		}
	}

	public Logger Define_Logger(ASTNode caller, ASTNode child) {
		// Only requests whose caller is the translation unit list are answered here, using this
		// node's own Logger; any other caller is forwarded to the parent with this node as the new
		// caller.
		if (caller == getTranslationUnitListNoTransform()) {
			{
				return Logger();
			}
		}
		return getParent().Define_Logger(this, caller);
	}

	protected boolean canDefine_Logger(ASTNode caller, ASTNode child) {
		// Reports that this node supplies Logger for its subtree.
		return true;
	}

	public BitmaskType Define_LookUpClassType(ASTNode caller, ASTNode child,
			String name) {
		// Lookups from inside any translation unit resolve against the whole compilation unit, so
		// names defined in other units are visible.
		if (caller == getTranslationUnitListNoTransform()) {
			{
				return LookUpClassType(name);
			}
		}
		return getParent().Define_LookUpClassType(this, caller, name);
	}

	protected boolean canDefine_LookUpClassType(ASTNode caller, ASTNode child,
			String name) {
		return true;
	}

	/**
	 * Requests from the unit list get the merged list from every unit; other callers are forwarded
	 * to the parent.
	 */
	public Collection Define_DefinedBitmaskTypes(ASTNode caller, ASTNode child) {
		if (caller == getTranslationUnitListNoTransform()) {
			{
				return DefinedBitmaskTypes();
			}
		}
		return getParent().Define_DefinedBitmaskTypes(this, caller);
	}

	protected boolean canDefine_DefinedBitmaskTypes(ASTNode caller, ASTNode child) {
		return true;
	}

	protected int errorStatus = 0;
}
