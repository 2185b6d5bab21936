/*
 * Annotations that are kept at run time and can only be placed on methods, so reflection can read
 * them. They mark node accessors as a child, list child, optional child or token, and mark
 * attribute methods with their kind and source aspect.
 */
package obvivio.semantics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotations on the node classes' children, tokens and attributes.
 */
public class ASTNodeAnnotation {

  @Target(ElementType.METHOD)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface Child {
    String name();
  }

  @Target(ElementType.METHOD)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface ListChild {
    String name();
  }

  @Target(ElementType.METHOD)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface OptChild {
    String name();
  }

  @Target(ElementType.METHOD)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface Token {
    String name();
  }

  /**
   * ASTNode tags Line(), Errors() and isCorrect() as SYN. ASTNode's Define_ methods hand the other
   * kind, INH, on to the parent.
   */
  public enum Kind { SYN, INH }

  @Target(ElementType.METHOD)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface Attribute {
    Kind kind();
  }

  @Target(ElementType.METHOD)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface Source {
    String aspect();
    String declaredAt();
  }
}
