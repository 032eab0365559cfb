package cse.unl.edu.ast;

import com.sun.source.util.TreePath;
import com.sun.source.util.Trees;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

/**
 * Annotation processor that generates the AST of a java file.
 *
 */
@SupportedSourceVersion(SourceVersion.RELEASE_6)
@SupportedAnnotationTypes(value = {"*"})
public class ASTGenerator extends AbstractProcessor {

  private Trees trees;
  private JavaClassInfo classInfo1 = null;
  private JavaClassInfo classInfo2 = null;
  // Only setFirstTime changes this flag; the caller must clear it before compiling the second
  // version so that process compares against the stored classInfo1.
  private boolean firstTime = true;

  public JavaClassInfo getJavaClassInfo1() {
    return classInfo1;
  }

  public void setJavaClassInfo1(JavaClassInfo jci) {
    classInfo1 = jci;
  }

  public JavaClassInfo getJavaClassInfo2() {
    return classInfo2;
  }

  public void setFirstTime(boolean b) {
    firstTime = b;
  }

  @Override
  public void init(ProcessingEnvironment pe) {
    super.init(pe);
    // Trees.instance works only inside javac.
    trees = Trees.instance(pe);
  }

  @Override
  public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnvironment) {
    // One visitor per round is reused for all root elements, so its class info carries across the
    // elements of that round.
    TreeVisitor visitor = new TreeVisitor();

    for (Element e : roundEnvironment.getRootElements()) {

      // tp: represents the path from tree node to the root of a syntax tree
      TreePath tp = trees.getPath(e);

      // after the first version, compare against the previously stored JavaClassInfo
      if (!firstTime) {

        // set classInfo to visitor.classInfo
        visitor.setClassInfo1(classInfo1);

        // set visitor boolean doCompare to true
        visitor.setDoCompare(true);
      }

      visitor.scan(tp, trees);

      // set classInfo1 to visitor.classinfo
      classInfo1 = visitor.getClassInfo1();

      // only save JavaClassInfo object of second version
      if (!firstTime) {

        // classInfo2 stays null until a run with firstTime cleared.
        classInfo2 = visitor.getClassInfo2();

      }

    }
    // Returning true claims every annotation type, since "*" is supported, so later processors in
    // the same compilation receive none.
    return true;
  }
}
