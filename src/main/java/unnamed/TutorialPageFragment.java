/*
 * Shows one page of a four-page tutorial, with the page chosen by the "page" argument. The
 * fragment must be created with arguments, because onCreate reads them without a null check. Each
 * page sets its own explanation text and image, and the skip button always gets a
 * SettingClickListener with code 11.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

public class TutorialPageFragment extends androidx.fragment.app.Fragment {
    public int pageIndex;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.pageIndex = this.getArguments().getInt("page");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_tutorial, container, false);

        TextView guideExplain = (TextView) ViewUtils.requireViewById(root, R.id.guide_explain);
        ImageView guideImage = (ImageView) ViewUtils.requireViewById(root, R.id.img_guide);

        // Pages 0, 1 and 3 join two strings with a newline, while page 2 has one. Any other index
        // keeps the layout's default text and image.
        switch (this.pageIndex) {
            case 0:
                guideExplain.setText(this.getString(R.string.guide1Description) + "\n" + this.getString(R.string.guide1Description2));
                guideImage.setImageResource(R.drawable.guide01);
                break;
            case 1:
                guideExplain.setText(this.getString(R.string.guide2Description) + "\n" + this.getString(R.string.guide2Description2));
                guideImage.setImageResource(R.drawable.guide02);
                break;
            case 2:
                guideExplain.setText(this.getString(R.string.guide3Description));
                guideImage.setImageResource(R.drawable.guide03);
                break;
            case 3:
                guideExplain.setText(this.getString(R.string.guide4Description) + "\n" + this.getString(R.string.guide4Description2));
                guideImage.setImageResource(R.drawable.guide04);
                ((Button) root.findViewById(R.id.fragment_tutorial_skip)).setText(this.getString(R.string.Start));
                break;
        }

        root.findViewById(R.id.fragment_tutorial_skip).setOnClickListener(new SettingClickListener(this, 11));
        return root;
    }
}
