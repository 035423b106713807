/*
 * Adds the favorited title's slug and uid to a LogParams receiver, using the FavoriteChangedParams
 * captured at construction; Function1 invokes it with that receiver.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class FavoriteLogAction implements Function1 {
   public final int group;
   public final FavoriteChangedParams favoriteChangedParams;

   public FavoriteLogAction(FavoriteChangedParams params, int group) {
      this.group = group;
      this.favoriteChangedParams = params;
   }

   @Override
   public final Object invoke(Object argument) {
      LogParams logParams = (LogParams)argument;
      // Both branches put the same two keys from the same params, so the value of group does not
      // change what gets logged.
      switch(group) {
         case 0: {
            FavoriteChangedParams params = this.favoriteChangedParams;
            Checks.checkNotNullParam(params, "$favoriteChangedParams");
            Checks.checkNotNullParam(logParams, "$this$log");
            logParams.put("title_slug", params.titleSlug);
            logParams.put("title_uid", params.titleUid);
            // Function1 must return an Object, so the Unit instance is returned once the entries
            // are added.
            return UnitValue.INSTANCE;
         }
         default: {
            FavoriteChangedParams params = this.favoriteChangedParams;
            Checks.checkNotNullParam(params, "$favoriteChangedParams");
            Checks.checkNotNullParam(logParams, "$this$log");
            logParams.put("title_slug", params.titleSlug);
            logParams.put("title_uid", params.titleUid);
            return UnitValue.INSTANCE;
         }
      }
   }
}
