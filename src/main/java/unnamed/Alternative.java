package unnamed;

/**
 * Binary alternative operator over two steps: emits the first step, a branch
 * and the second step, then joins the paths of both steps.
 */
public final class Alternative extends Step {

   public final Step left, right;

   public Alternative(Step left, Step right) {
      this.left = left;
      this.right = right;
   }

   @Override
   public void setContext(StepContext c) {
      // Both children share this context, so set it before emit.
      this.context = c;
      left.setContext(c);
      right.setContext(c);
   }

   @Override
   public void emit(CodeFactory jfactory, EmitContext jcontext) {
      CodeSequence p = jcontext.instructions;

      // The left step is emitted first, then the pending branch, then the right step. Backpatching
      // below depends on this layout.
      left.emit(jfactory,  jcontext);

      // branch whose target is filled in later
      BranchCodeHandle oramp = p.appendBranch(new PendingJump(null));

      // Loads the context again so the right step starts from it too.
      p.append(jcontext.contextLoad());
      right.emit(jfactory,  jcontext);

      // graft the paths
      left.successPaths.backpatch(oramp);
      // Left failures continue at the instruction after the branch, where the right step begins.
      // Left successes go to the branch itself.
      left.failurePaths.backpatch(oramp.successor);
      PathList paths = successPaths;
      PathList rightPaths = right.successPaths;
      // The branch joins the right step's success paths, and both steps' outcomes pass up as this
      // step's paths.
      rightPaths.link(oramp);
      paths.addAll(rightPaths);
      failurePaths.addAll(right.failurePaths);

   }

   /**
    * Validates both steps.
    */
   @Override
   public ValueType validate(ValidationContext context) throws ValidationException {

      left.validate(context);
      right.validate(context);

      return null;
   }

   @Override
   public double getMinLength() {
      double d1 = left.getMinLength();
      double d2 = right.getMinLength();
      // The minimum length is the smaller of the two; for example, 2 and 5 give 2.
      return (d1 < d2) ? d1 : d2;
   }

   @Override
   public String toString() {
      return StringHelpers.newBufferOf("alternative(").append(left).append(", ").append(right).append(')').toString();
   }

}
